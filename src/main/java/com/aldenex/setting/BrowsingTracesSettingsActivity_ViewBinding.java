/*
 * Butter Knife binding for BrowsingTracesSettingsActivity. The constructor looks up each annotated
 * view in the inflated hierarchy and assigns it to the activity's field, and unbind clears every
 * one of them again. It wires no listeners, because the activity registers its own click and
 * checked-change listeners in onCreate. A binding is single-use: after unbind its target is null
 * and a second unbind throws.
 */
package com.aldenex.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public class BrowsingTracesSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private BrowsingTracesSettingsActivity target;

  public BrowsingTracesSettingsActivity_ViewBinding(BrowsingTracesSettingsActivity target,
      View source) {
    this.target = target;

    // Each findRequired lookup throws IllegalStateException naming the quoted field when its id is
    // missing from source, and the AsType variant also fails on a wrong view type. So a bad layout
    // fails at bind time rather than with a later NullPointerException.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.content_root_view, "field 'mContentRootView'", ViewGroup.class);
    target.mShadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowTop'");
    target.mClearInputTracesBar = Utils.findRequiredView(source, R.id.clear_input_traces_bar, "field 'mClearInputTracesBar'");
    target.mClearSearchTracesBar = Utils.findRequiredView(source, R.id.clear_search_traces_bar, "field 'mClearSearchTracesBar'");
    target.mClearHistoryBar = Utils.findRequiredView(source, R.id.clear_history_bar, "field 'mClearHistoryBar'");
    target.mClearCacheFilesBar = Utils.findRequiredView(source, R.id.clear_cache_files_bar, "field 'mClearCacheFilesBar'");
    target.mClearCookiesBar = Utils.findRequiredView(source, R.id.clear_cookies_bar, "field 'mClearCookiesBar'");
    target.mClearAllBar = Utils.findRequiredView(source, R.id.clear_all_bar, "field 'mClearAllBar'");
    target.checkBox_WIPECookies = Utils.findRequiredViewAsType(source, R.id.wipecache_cookies_cb, "field 'checkBox_WIPECookies'", CheckBox.class);
    target.checkBox_WIPEWebViewCache = Utils.findRequiredViewAsType(source, R.id.wipecache_cache_cb, "field 'checkBox_WIPEWebViewCache'", CheckBox.class);
    target.checkBox_WipeHistory = Utils.findRequiredViewAsType(source, R.id.wipecache_history_cb, "field 'checkBox_WipeHistory'", CheckBox.class);
    target.checkBox_WipeSearch = Utils.findRequiredViewAsType(source, R.id.wipecache_search_cb, "field 'checkBox_WipeSearch'", CheckBox.class);
    target.checkBox_WipeInput = Utils.findRequiredViewAsType(source, R.id.wipecache_input_cb, "field 'checkBox_WipeInput'", CheckBox.class);
    target.mWarnMsgCache = Utils.findRequiredViewAsType(source, R.id.warning_cache, "field 'mWarnMsgCache'", TextView.class);
    // The lists keep argument order, so index 0 of mTitles is the input-traces title and index 4
    // the cookies title. Every lookup is required, so listFilteringNull drops nothing, and the
    // lists hold 5, 2 and 5 views.
    target.mTitles = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.clear_input_traces_title, "field 'mTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clear_search_traces_title, "field 'mTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clear_history_title, "field 'mTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clear_cache_files_title, "field 'mTitles'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clear_cookies_title, "field 'mTitles'", TextView.class));
    target.mDividers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.divider_1, "field 'mDividers'"), 
        Utils.findRequiredView(source, R.id.divider_2, "field 'mDividers'"));
    target.mShortLines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.line_short_1, "field 'mShortLines'"), 
        Utils.findRequiredView(source, R.id.line_short_2, "field 'mShortLines'"), 
        Utils.findRequiredView(source, R.id.line_short_3, "field 'mShortLines'"), 
        Utils.findRequiredView(source, R.id.line_short_4, "field 'mShortLines'"), 
        Utils.findRequiredView(source, R.id.line_short_5, "field 'mShortLines'"));
  }

  @Override
  public void unbind() {
    BrowsingTracesSettingsActivity target = this.target;
    // The first unbind nulls this.target, so a repeated call stops at this guard instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view tree from the activity; activity code that reads these
    // fields afterwards gets null.
    target.mTitleBarLayout = null;
    target.mContentRootView = null;
    target.mShadowTop = null;
    target.mClearInputTracesBar = null;
    target.mClearSearchTracesBar = null;
    target.mClearHistoryBar = null;
    target.mClearCacheFilesBar = null;
    target.mClearCookiesBar = null;
    target.mClearAllBar = null;
    target.checkBox_WIPECookies = null;
    target.checkBox_WIPEWebViewCache = null;
    target.checkBox_WipeHistory = null;
    target.checkBox_WipeSearch = null;
    target.checkBox_WipeInput = null;
    target.mWarnMsgCache = null;
    target.mTitles = null;
    target.mDividers = null;
    target.mShortLines = null;
  }
}
