/*
 * Shows browsing history as date-grouped rows, each with a star that adds or removes the entry's
 * secret as a bookmark. The base adapter supplies groups and child data, and this subclass swaps
 * in its own header and row layouts, keeping a ChildHolder in each row's tag. Whether a row is
 * starred comes from the bookmark set held by the hosting HistoryAndFavoriteActivity. A star click
 * updates storage asynchronously, updates that same set at once, then calls notifyDataSetChanged
 * so visible rows are rebound against it. Edit mode, night mode and animation duration are plain
 * flags that are read when rows are bound or created.
 */
package com.aldenex.browser.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.EventReporter;
import com.app.core.AuthSessionData;
import com.app.core.BookmarkDao;
import com.app.core.BookmarkSyncManager;
import com.app.core.EventTracker;
import com.app.core.ResourceUtils;
import com.app.core.UrlChecker;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.util.HashSet;

public class BookmarkHistoryAdapter extends HistoryListAdapter {
    private ListView listView;

    private boolean editMode;
    /**
     * Returned by reference from getSelectedUrls, so callers see and change this same set; nothing
     * in this class adds to it.
     */
    private HashSet<String> selectedUrls = new HashSet<String>();
    /**
     * Slide animation time in milliseconds. It is handed to each ChildHolder only when its row is
     * first inflated, so setAnimDuration affects only rows created afterwards.
     */
    private long animDuration = 200L;
    private boolean nightMode = false;
    private Context context2;

    /**
     * Pixel size of the download_list_offset dimension, used as the slide offset for every row.
     */
    private int listOffset;

    /**
     * Per-row state kept in the row's tag; checked caches whether the entry was bookmarked at the
     * last bind.
     */
    class ChildHolder {
        HistoryItemLayout itemLayout;
        boolean checked;
        public ChildHolder(View item, float offset, long duration) {
            itemLayout = (HistoryItemLayout) item.findViewById(R.id.history_forbh_item_layout);
            itemLayout.setSlideParams(offset, duration);
        }

        public void bind(AuthSessionData item) {
            if (item == null) {
                return;
            }
            // Casts the context without a check, so binding requires a HistoryAndFavoriteActivity
            // host; membership is tested on the entry's secret.
            checked = ((HistoryAndFavoriteActivity) context2).getBookMarksArray().contains(item.getSecret());
            itemLayout.bind(item,checked, editMode, nightMode, clickListener);
        }

        public void setBottomSplitVisible(boolean visible) {
            itemLayout.setBottomSplitBarShow(visible);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the entry; a null tag reaches onStarClick as
                // null and is rejected there.
                AuthSessionData data = (AuthSessionData) v.getTag();
                onStarClick(data);
            }

        };

        // Toggles the bookmark state of the clicked history entry
        private void onStarClick(AuthSessionData data) {
            EventTracker.logEvent("his_star_click");
            // A null entry, an empty secret or a forbidden one shows the forbid toast and changes
            // nothing.
            if (data == null || TextUtils.isEmpty(data.getSecret()) || UrlChecker.isForbidden(data.getSecret())) {
                CustomToast.showShortResToast(context2, R.string.add_favurl_forbid);
                return;
            }
            // The toggle direction is decided by what BookmarkDao has stored, not by the cached
            // checked flag.
            if (BookmarkDao.existsByUrl(context2, data.getSecret(), "10000", "root")) {

                BookmarkSyncManager.removeBookmarkAsync(context2, data.getSecret(), "root");
                if (context2 instanceof HistoryAndFavoriteActivity) {
                    ((HistoryAndFavoriteActivity) context2).getBookMarksArray().remove(data.getSecret());
                    ((HistoryAndFavoriteActivity) context2).showToast(context2.getResources().getString(R.string.toast_concle_fav));
                }
                EventReporter.trackEvent("history_delete_from_bookmark");
            } else {
                // The current time in milliseconds as a decimal string, passed as the new
                // bookmark's sequence value.
                String seq = "" + System.currentTimeMillis();
                BookmarkSyncManager.addBookmarkAsync(context2, data.getSecret(), data.getGuestToken(), seq, "root");
                if (context2 instanceof HistoryAndFavoriteActivity) {
                    ((HistoryAndFavoriteActivity) context2).getBookMarksArray().add(data.getSecret());
                    ((HistoryAndFavoriteActivity) context2).showToast(context2.getResources().getString(R.string.toast_add_fav));
                }
                EventReporter.trackEvent("history_add_to_bookmark");
            }
            // checked still holds the value from the last bind; the following notifyDataSetChanged
            // rebinds the rows, which recomputes it from the updated bookmark set.
            itemLayout.updateStar(checked, nightMode);
            notifyDataSetChanged();
        }
    }

    class GroupHolder {
        TextView titleView;
    }


    public BookmarkHistoryAdapter(ListView listView, Context context) {
        super(context, false);
        this.listView = listView;
        this.context2 = context;
        listOffset = (int) context.getResources().getDimension(R.dimen.download_list_offset);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions only, matching hasStableIds returning false; this replaces the base
        // class's token-based ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        View item = convertView;
        // A recycled view is reused only if it is a HistoryItemLayout; otherwise a fresh row is
        // inflated and gets a new holder in its tag.
        if (item == null || !(item instanceof HistoryItemLayout)) {
            item = inflater.inflate(R.layout.history_forbh_item, parent,false);
            holder = new ChildHolder(item, listOffset, animDuration);
            item.setTag(holder);
        } else {
            holder = (ChildHolder) item.getTag();
        }
        // Only the last child of the last group shows the bottom split bar.
        holder.setBottomSplitVisible(groupPosition == getGroupCount() - 1 && isLastChild);

        holder.bind((AuthSessionData) getChild(groupPosition, childPosition));
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder;
        View item = null;
        // Night-mode colours are applied only when a header is inflated, so a recycled header
        // keeps the colours it was created with.
        if (convertView == null) {
            holder = new GroupHolder();
            item = inflater.inflate(R.layout.history_header_forbh, parent, false);
            holder.titleView = (TextView) item.findViewById(R.id.history_group_title);
            if (nightMode) {
                item.setBackgroundColor(ResourceUtils.getColor(R.color.B031));
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.C021));
            }
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (GroupHolder) convertView.getTag();
        }
        // Guards against the null that getGroup returns when there are no groups.
        if (getGroup(groupPosition) != null && getGroup(groupPosition) instanceof HistoryGroup) {
            HistoryGroup groupItem = (HistoryGroup) getGroup(groupPosition);
            holder.titleView.setText(groupItem.title);
        }
        return item;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public HashSet<String> getSelectedUrls() {
        return selectedUrls;
    }

    public boolean getEditMode() {
        return editMode;
    }


    public void onSelectionChanged() {

    }

    /**
     * These flags change no views by themselves; they take effect at the next bind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setAnimDuration(final long duration) {
        animDuration = duration;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void release() {
    }
}
