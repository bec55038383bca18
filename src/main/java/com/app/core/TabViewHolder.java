/*
 * Card view holder for one tab in the tab switcher that resolves the views for shadow, title bar,
 * icon, title, close button, screenshot and cover from the item view. The closable and selected
 * flags are public and are not set here.
 */
package com.app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.view.TabSwitcherScreenshotImageView;
import com.drasavik.instagram.video.downloader.R;

public class TabViewHolder extends CardViewHolder<View, SiteTile> {
  public boolean closable;
  public boolean selected;
  public View topShadow;
  public LinearLayout titleBar;
  public ImageView icon;
  public TextView titleView;
  public ImageView closeButton;
  public TabSwitcherScreenshotImageView screenshot;
  public View cover;

  /**
   * Each field is filled by findViewById, which gives null when the item view lacks that id, so
   * callers may receive null fields.
   */
  public TabViewHolder(View view) {
    super(view);
    topShadow = view.findViewById(R.id.tab_top_shadow);
    titleBar = view.findViewById(R.id.ll_title_bar);
    icon = view.findViewById(R.id.iv_icon);
    titleView = view.findViewById(R.id.tv_title);
    closeButton = view.findViewById(R.id.btn_close);
    screenshot = view.findViewById(R.id.iv_screenshot);
    cover = view.findViewById(R.id.tab_cover);
  }
}
