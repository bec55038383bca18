/*
 * LinearLayout for a folder row: it looks up its name text, icon and right arrow after inflation,
 * then drives their enabled, visibility and selected states. onFinishInflate must run before
 * setEnabled or setNightMode, because both methods dereference the cached child views without null
 * checks.
 */
package com.aldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

public class BookmarkComputerFolderItemLayout extends LinearLayout {
    private ImageView folderImage;
    private TextView folderNameText;
    private ImageView rightArrowImage;

    public BookmarkComputerFolderItemLayout(Context context) {
        super(context);
    }

    public BookmarkComputerFolderItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BookmarkComputerFolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children are found by id only here, so this view must be inflated from a layout that
     * contains all three ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        folderNameText = findViewById(R.id.foldername);
        folderImage = findViewById(R.id.folderimage);
        rightArrowImage = findViewById(R.id.file_folder_right_arrow);
    }

    /**
     * Disabling updates the enabled state of the text and icon, and removes the arrow from the
     * layout with GONE, so the row width changes instead of leaving an empty gap.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        folderNameText.setEnabled(enabled);
        folderImage.setEnabled(enabled);
        rightArrowImage.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Night mode is expressed through the selected state, so each child's selector drawable can
     * switch variants; the split bar is looked up again on every call instead of being cached.
     */
    public void setNightMode(boolean nightMode) {
        setBackgroundResource(nightMode ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
        findViewById(R.id.split_bar).setSelected(nightMode);
        folderImage.setSelected(nightMode);
        folderNameText.setSelected(nightMode);
        rightArrowImage.setSelected(nightMode);
    }
}
