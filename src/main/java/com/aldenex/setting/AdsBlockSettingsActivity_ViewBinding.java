/*
 * Connects AdsBlockSettingsActivity's annotated fields to views in a layout tree and clears them
 * again. The constructor looks up each id under source with ButterKnife's Utils helpers, which
 * throw when a required view is missing or has the wrong type, and writes the results straight
 * into the activity's package-level fields. The two list fields each collect two ids. unbind works
 * once: it drops the activity reference first, then nulls every field, and a second call throws.
 */
package com.aldenex.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

public class AdsBlockSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private AdsBlockSettingsActivity target;

  public AdsBlockSettingsActivity_ViewBinding(AdsBlockSettingsActivity target, View source) {
    this.target = target;

    // Typed lookups cast the view to the given class; the quoted field name is used only in the
    // error message.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mShadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowTop'");
    target.mAdsBlockViewGroup = Utils.findRequiredView(source, R.id.ads_block_content, "field 'mAdsBlockViewGroup'");
    target.mAdsBlockToggleBar = Utils.findRequiredView(source, R.id.ads_block_toggle_bar, "field 'mAdsBlockToggleBar'");
    target.mAdsBlockToggleText = Utils.findRequiredViewAsType(source, R.id.ads_block_toggle_text, "field 'mAdsBlockToggleText'", TextView.class);
    target.mAdsBlockToggleCheckbox = Utils.findRequiredViewAsType(source, R.id.ads_block_toggle_checkbox, "field 'mAdsBlockToggleCheckbox'", SwitchButton.class);
    target.mAdsBlockHintBar = Utils.findRequiredView(source, R.id.ads_block_hint_bar, "field 'mAdsBlockHintBar'");
    target.mAdsBlockHintText = Utils.findRequiredViewAsType(source, R.id.ads_block_hint_text, "field 'mAdsBlockHintText'", TextView.class);
    target.mAdsBlockHintCheckbox = Utils.findRequiredViewAsType(source, R.id.ads_block_hint_checkbox, "field 'mAdsBlockHintCheckbox'", SwitchButton.class);
    target.mAdsBlockStatusBar = Utils.findRequiredView(source, R.id.ads_block_stats_bar, "field 'mAdsBlockStatusBar'");
    target.mAdsBlockStatusText = Utils.findRequiredViewAsType(source, R.id.ads_block_stats_text, "field 'mAdsBlockStatusText'", TextView.class);
    target.mAdsBlockStatus = Utils.findRequiredViewAsType(source, R.id.ads_block_stats_status, "field 'mAdsBlockStatus'", TextView.class);
    target.mAdBlockBar = Utils.findRequiredViewAsType(source, R.id.manual_ad_block_bar, "field 'mAdBlockBar'", RelativeLayout.class);
    target.mAdBlockText = Utils.findRequiredViewAsType(source, R.id.manual_ad_block_text, "field 'mAdBlockText'", TextView.class);
    target.mAdBlockView = Utils.findRequiredViewAsType(source, R.id.manual_ad_block_detail, "field 'mAdBlockView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    // listFilteringNull builds the list in argument order, divider_1 then divider_2, leaving out
    // any null entry.
    target.mDividers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.divider_1, "field 'mDividers'"), 
        Utils.findRequiredView(source, R.id.divider_2, "field 'mDividers'"));
    target.mShortLines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.line_short_1, "field 'mShortLines'"), 
        Utils.findRequiredView(source, R.id.line_short_2, "field 'mShortLines'"));
  }

  @Override
  public void unbind() {
    AdsBlockSettingsActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.mTitleBarLayout = null;
    target.mShadowTop = null;
    target.mAdsBlockViewGroup = null;
    target.mAdsBlockToggleBar = null;
    target.mAdsBlockToggleText = null;
    target.mAdsBlockToggleCheckbox = null;
    target.mAdsBlockHintBar = null;
    target.mAdsBlockHintText = null;
    target.mAdsBlockHintCheckbox = null;
    target.mAdsBlockStatusBar = null;
    target.mAdsBlockStatusText = null;
    target.mAdsBlockStatus = null;
    target.mAdBlockBar = null;
    target.mAdBlockText = null;
    target.mAdBlockView = null;
    target.mEmptyView = null;
    target.mDividers = null;
    target.mShortLines = null;
  }
}
