/*
 * Backs an expandable list of history entries grouped by day. setItems copies the given entries,
 * rebuilds the groups with HistoryUtil.groupByDate and notifies the list. After that, the getters
 * read children straight out of each group's own list. Rows and headers are recycled through
 * holder objects stored in each view's tag.
 */
package com.aldenex.browser.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.core.AuthSessionData;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseExpandableListAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	private boolean allowEmptyGroups = false;

	/**
	 * items is the flat copy from the last setItems call; groups holds the same entries split by
	 * day and is what the list reads.
	 */
	private List<AuthSessionData> items = new ArrayList<AuthSessionData>();
	private List<HistoryGroup> groups = new ArrayList<HistoryGroup>();

	class LiteItemHolder {

		HistoryLiteItemLayout itemLayout;

		public LiteItemHolder(View item) {
			itemLayout = (HistoryLiteItemLayout) item.findViewById(R.id.history_lite_layout);
		}

		public void bind(AuthSessionData entity) {
			itemLayout.bindEntity(entity);
		}
	}

	class GroupHeaderHolder {
		public TextView titleView;
		public ToggleButton arrowToggle;

		public GroupHeaderHolder(View item) {
			titleView = (TextView) item.findViewById(R.id.history_group_title);
			arrowToggle = (ToggleButton)item.findViewById(R.id.web_group_arraw_right);
		}

		public void bind(HistoryGroup group, boolean expand) {
			String title = "";
			if (group != null) {
				title = group.title;
			}
			titleView.setText(title);
			if (arrowToggle != null) {
				arrowToggle.setChecked(expand);
			}
		}
	}

	/**
	 * One header's title plus the entries listed under it, kept in the order they were added.
	 */
	static public class HistoryGroup {
		public String title;
		public List<AuthSessionData> items;

		public HistoryGroup(String title) {
			this.title = title;
			items = new ArrayList<AuthSessionData>();
		}
	}

	public HistoryListAdapter(Context ctx, boolean allowEmptyGroups) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		this.allowEmptyGroups = allowEmptyGroups;
	}

	private boolean canBeEmpty() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no bounds check here, so an out-of-range position throws from List.get.
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the entry's token parsed as a long, so a non-numeric token makes
		// Long.parseLong throw NumberFormatException.
		return Long.parseLong(((AuthSessionData)this.getChild(groupPosition, childPosition)).getToken());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		LiteItemHolder holder;
		View item = convertView;
		if (item == null) {
			item = inflater.inflate(R.layout.history_lite_item, parent, false);
			holder = new LiteItemHolder(item);
			item.setTag(holder);
		} else {
			holder = (LiteItemHolder) item.getTag();
		}

		holder.bind((AuthSessionData) getChild(groupPosition, childPosition));

		return item;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An unknown group position reports zero children instead of throwing.
		if (groups != null && groups.size() > groupPosition) {
			return groups.get(groupPosition).items.size();
		} else {
			return 0;
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only when there are no groups; an out-of-range position on a non-empty list
		// still throws.
		return groups.isEmpty() ? null : groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHeaderHolder holder;
		View item = convertView;
		if (item == null) {
			item = inflater.inflate(R.layout.history_header, parent, false);
			holder = new GroupHeaderHolder(item);
			item.setTag(holder);
		} else {
			holder = (GroupHeaderHolder) item.getTag();
		}

		holder.bind(groups.get(groupPosition), isExpanded);
		return item;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Reports not empty only when the base class has content and the flat item list has
		// entries; every other case falls through to canBeEmpty, which returns true.
		if (!super.isEmpty() && items.size() > 0) {
			return false;
		}

		return canBeEmpty();
	}

	public void setItems(List<AuthSessionData> rawItems) {
		// A null argument clears the adapter and leaves no groups.
		items.clear();
		if (rawItems != null) {
			items.addAll(rawItems);
		}
		groups.clear();
		groups.addAll(HistoryUtil.groupByDate(items));
		HistoryListAdapter.this.notifyDataSetChanged();
	}
}
