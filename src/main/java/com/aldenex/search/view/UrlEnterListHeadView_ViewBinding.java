/*
 * Connects each annotated field of UrlEnterListHeadView to its view in the inflated layout,
 * looking each one up by its resource id. Every lookup is a required one, so a missing view or a
 * view of the wrong type throws during binding. The six-item lists are built from six such
 * lookups. unbind reverses the work by setting every field back to null.
 */
package com.aldenex.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.drasavik.instagram.video.downloader.R;

public class UrlEnterListHeadView_ViewBinding implements Unbinder {
  private UrlEnterListHeadView target;

  /**
   * Binding happens in declaration order. Because a failed required lookup throws, the target can
   * end up with only the fields before the failing id assigned.
   */
  public UrlEnterListHeadView_ViewBinding(UrlEnterListHeadView target, View source) {
    this.target = target;

    target.mClipUrlContainer = Utils.findRequiredViewAsType(source, R.id.head_url_clipboard_container, "field 'mClipUrlContainer'", RelativeLayout.class);
    target.mHotSearchContaioner = Utils.findRequiredViewAsType(source, R.id.head_url_hot_search_container, "field 'mHotSearchContaioner'", RelativeLayout.class);
    target.mRecommendContainer = Utils.findRequiredViewAsType(source, R.id.recommend_search_container, "field 'mRecommendContainer'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescView'", TextView.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mLeftIcon'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mRightIcon'", ImageView.class);
    target.mTvAppLabel = Utils.findRequiredViewAsType(source, R.id.applabel, "field 'mTvAppLabel'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.urlenter_list_divider, "field 'divider'");
    target.divider2 = Utils.findRequiredView(source, R.id.list_head_divider, "field 'divider2'");
    target.mHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'mHotSearch'", TextView.class);
    target.mHotSearchUpdate = Utils.findRequiredViewAsType(source, R.id.tv_hot_search_update, "field 'mHotSearchUpdate'", TextView.class);
    target.mHotSearchOpen = Utils.findRequiredViewAsType(source, R.id.tv_hot_search_open, "field 'mHotSearchOpen'", TextView.class);
    // Each element comes from a required lookup and so is never null. The filter therefore always
    // yields six entries, in item order 1 to 6, which matches the index pairing used by the view.
    target.mRecommendLayout = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_1, "field 'mRecommendLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_2, "field 'mRecommendLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_3, "field 'mRecommendLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_4, "field 'mRecommendLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_5, "field 'mRecommendLayout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_search_recommend_item_6, "field 'mRecommendLayout'", LinearLayout.class));
    target.mRecommedViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_1, "field 'mRecommedViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_2, "field 'mRecommedViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_3, "field 'mRecommedViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_4, "field 'mRecommedViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_5, "field 'mRecommedViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_6, "field 'mRecommedViews'", TextView.class));
    target.mRecommendGif = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_1, "field 'mRecommendGif'", GifView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_2, "field 'mRecommendGif'", GifView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_3, "field 'mRecommendGif'", GifView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_4, "field 'mRecommendGif'", GifView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_5, "field 'mRecommendGif'", GifView.class), 
        Utils.findRequiredViewAsType(source, R.id.search_recommend_item_gif_6, "field 'mRecommendGif'", GifView.class));
  }

  @Override
  public void unbind() {
    UrlEnterListHeadView target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the back-reference before the fields are nulled, so this binder no longer holds the
    // view.
    this.target = null;

    target.mClipUrlContainer = null;
    target.mHotSearchContaioner = null;
    target.mRecommendContainer = null;
    target.mTitleView = null;
    target.mDescView = null;
    target.mLeftIcon = null;
    target.mRightIcon = null;
    target.mTvAppLabel = null;
    target.divider = null;
    target.divider2 = null;
    target.mHotSearch = null;
    target.mHotSearchUpdate = null;
    target.mHotSearchOpen = null;
    target.mRecommendLayout = null;
    target.mRecommedViews = null;
    target.mRecommendGif = null;
  }
}
