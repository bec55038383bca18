/*
 * Feeds a ListView from a list of DownloadTarget entries, showing each as one recycled text row
 * whose label, colour and icon depend on whether its file is a directory and on the night flag
 * fixed at construction.
 */
package com.app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;

/**
 * Rows of the folder lists in the download folder screens: a folder shows its name and how many
 * entries it holds (the target's state), a file just its name.
 */
public class DirListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<DownloadTarget> items;
    private final boolean nightMode;

    public DirListAdapter(Context context, ArrayList<DownloadTarget> items) {
        this(context, items, false);
    }

    public DirListAdapter(Context context, ArrayList<DownloadTarget> items, boolean nightMode) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.nightMode = nightMode;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing; getItem still needs a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public DownloadTarget getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the cast relies on the framework's
        // single-line layout having a TextView as its root.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        DownloadTarget item = getItem(position);
        // A target with no file counts as a plain file with an empty name, so it gets a blank
        // label and the file icon.
        boolean isDir = item.getFile() != null && item.getFile().isDirectory();
        String name = item.getFile() == null ? "" : item.getFile().getName();
        row.setText(isDir ? name + " (" + item.getState() + ")" : name);
        row.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C011 : R.color.C010));
        row.setCompoundDrawablesWithIntrinsicBounds(isDir ? R.drawable.list_folder_selector : R.drawable.apk_icon_06, 0, 0, 0);
        // Converts 12 dp to pixels, truncated: at density 2.0 the gap is 24 px, and at 1.5 it is
        // 18 px.
        row.setCompoundDrawablePadding((int) (12 * row.getResources().getDisplayMetrics().density));
        return row;
    }
}
