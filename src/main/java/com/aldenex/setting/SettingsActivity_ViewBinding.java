/*
 * Wires SettingsActivity to its inflated layout: the constructor looks up every id under source,
 * stores each view in the matching target field, and gives six bars a click listener that calls
 * the activity's handler. Those six bars are also kept in this binding's own fields, because
 * unbind nulls the target's fields first and still has to reach the views to detach the listeners.
 * The constructor runs once after the layout exists, and unbind at most once after it. Between the
 * two, every bound target field is non-null.
 */
package com.aldenex.setting;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

/**
 * ButterKnife binding for SettingsActivity, in the form its compiler gives: each bound view is
 * required, and the bars with an @OnClick method get a debouncing click listener.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects a repeated
   * call.
   */
  private SettingsActivity target;
  private View clipboardBarView;
  private View blockAdsBarView;
  private View defaultBrowserSettingBarView;
  private View advancedSettingsBarView;
  private View supportPageSlideBarView;
  private View recoverToggleBarView;

  /**
   * Every lookup below throws IllegalStateException when its id is absent under source, with the
   * description string naming the field or method that needed it, so a layout missing any of these
   * ids fails here rather than later.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mAboutBar = Utils.findRequiredView(source, R.id.about_bar, "field 'mAboutBar'");
    target.mAboutText = Utils.findRequiredViewAsType(source, R.id.about_text, "field 'mAboutText'", TextView.class);
    // The description names both the field and the method, so the failure message for a missing
    // advanced_settings_bar says which bindings needed it.
    view = Utils.findRequiredView(source, R.id.advanced_settings_bar, "field 'mAdvanceSettingsBar' and method 'onAdvancedSettings'");
    target.mAdvanceSettingsBar = view;
    advancedSettingsBarView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread, so a second tap on any debounced bar before that post runs is
    // dropped and doClick runs only for the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onAdvancedSettings takes no argument.
        target.onAdvancedSettings();
      }
    });
    target.mAdvanceSettingsText = Utils.findRequiredViewAsType(source, R.id.advanced_settings_text, "field 'mAdvanceSettingsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.block_ads_bar, "field 'mBlockAdsBar' and method 'blockAdsBarClick'");
    target.mBlockAdsBar = view;
    blockAdsBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockAdsBarClick();
      }
    });
    // Plain field bindings; findRequiredViewAsType also casts and throws if the view under the id
    // is not a TextView.
    target.mBlockAdsStatus = Utils.findRequiredViewAsType(source, R.id.block_ads_status, "field 'mBlockAdsStatus'", TextView.class);
    target.mBlockAdsText = Utils.findRequiredViewAsType(source, R.id.block_ads_text, "field 'mBlockAdsText'", TextView.class);
    // Typed as ScrollView, so any other view class under custom_scroll_view fails this cast.
    target.mCustomScrollView = Utils.findRequiredViewAsType(source, R.id.custom_scroll_view, "field 'mCustomScrollView'", ScrollView.class);
    target.mFontSizeBar = Utils.findRequiredView(source, R.id.font_size_bar, "field 'mFontSizeBar'");
    target.mFontSizeStatus = Utils.findRequiredViewAsType(source, R.id.font_size_status, "field 'mFontSizeStatus'", TextView.class);
    target.mFontSizeText = Utils.findRequiredViewAsType(source, R.id.font_size_text, "field 'mFontSizeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.default_browser_setting_bar, "field 'mDefaultBrowserSettingBar' and method 'defaultBrowserSettingClick'");
    target.mDefaultBrowserSettingBar = view;
    defaultBrowserSettingBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultBrowserSettingClick();
      }
    });
    target.mDefaultBrowserSettingText = Utils.findRequiredViewAsType(source, R.id.default_browser_setting_text, "field 'mDefaultBrowserSettingText'", TextView.class);
    target.mOrientationStatus = Utils.findRequiredViewAsType(source, R.id.orientation_status, "field 'mOrientationStatus'", TextView.class);
    target.mOrientationText = Utils.findRequiredViewAsType(source, R.id.orientation_text, "field 'mOrientationText'", TextView.class);
    target.mMessageManagerBar = Utils.findRequiredView(source, R.id.message_manager_bar, "field 'mMessageManagerBar'");
    // line_short_4 is bound here and again inside mShortLines, so both references point at the
    // same view.
    target.mMessageManagerShortLine = Utils.findRequiredView(source, R.id.line_short_4, "field 'mMessageManagerShortLine'");
    target.mMessageManagerText = Utils.findRequiredViewAsType(source, R.id.message_manager_text, "field 'mMessageManagerText'", TextView.class);
    // The news push bar is a field only, with no click method, and must be a LinearLayout.
    target.mNewsPushBar = Utils.findRequiredViewAsType(source, R.id.news_push_bar, "field 'mNewsPushBar'", LinearLayout.class);
    target.mNewsPushText = Utils.findRequiredViewAsType(source, R.id.new_push_text, "field 'mNewsPushText'", TextView.class);
    // line_short_12 is bound only here; mShortLines below does not include it.
    target.mNewsPushShortLine = Utils.findRequiredView(source, R.id.line_short_12, "field 'mNewsPushShortLine'");
    target.mNewsPush = Utils.findRequiredViewAsType(source, R.id.news_push_notify_checkbox, "field 'mNewsPush'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.clipboard_bar, "field 'mClipboardBar' and method 'onClipboardClick'");
    target.mClipboardBar = view;
    clipboardBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClipboardClick receives the clicked view, which is the
        // clipboard bar itself.
        target.onClipboardClick(p0);
      }
    });
    target.mClipboardText = Utils.findRequiredViewAsType(source, R.id.clipboard_text, "field 'mClipboardText'", TextView.class);
    target.mClipboardCheckBox = Utils.findRequiredViewAsType(source, R.id.clipboard_checkbox, "field 'mClipboardCheckBox'", SwitchButton.class);
    // The reset, clear-cache, orientation-toggle, user-agent, feedback, version-check, volume and
    // quick-exit bars are bound as plain fields and get no listener from this binding.
    target.mResetBar = Utils.findRequiredView(source, R.id.settings_reset_bar, "field 'mResetBar'");
    target.mResetText = Utils.findRequiredViewAsType(source, R.id.settings_reset_text, "field 'mResetText'", TextView.class);
    target.mClearCacheBar = Utils.findRequiredView(source, R.id.clear_cache_bar, "field 'mClearCacheBar'");
    target.mClearCacheText = Utils.findRequiredViewAsType(source, R.id.clear_cache_text, "field 'mClearCacheText'", TextView.class);
    target.mOrientationToggleBar = Utils.findRequiredView(source, R.id.screen_orientation_toggle, "field 'mOrientationToggleBar'");
    target.mShadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowTop'");
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mUserAgentBar = Utils.findRequiredView(source, R.id.user_agent_bar, "field 'mUserAgentBar'");
    target.mUserAgentStatus = Utils.findRequiredViewAsType(source, R.id.user_agent_status, "field 'mUserAgentStatus'", TextView.class);
    target.mUserAgentText = Utils.findRequiredViewAsType(source, R.id.user_agent_text, "field 'mUserAgentText'", TextView.class);
    target.mFeedbackBar = Utils.findRequiredView(source, R.id.feedback_bar, "field 'mFeedbackBar'");
    target.mFeedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'mFeedbackText'", TextView.class);
    target.mFeedBackIndicatorView = Utils.findRequiredViewAsType(source, R.id.feedback_indicator, "field 'mFeedBackIndicatorView'", ImageView.class);
    target.mVersionCheckBar = Utils.findRequiredView(source, R.id.version_check_bar, "field 'mVersionCheckBar'");
    target.mVideoDownloadLocation = Utils.findRequiredViewAsType(source, R.id.video_download_location, "field 'mVideoDownloadLocation'", TextView.class);
    target.mVolumeKeysPagingBar = Utils.findRequiredView(source, R.id.volume_keys_for_paging_bar, "field 'mVolumeKeysPagingBar'");
    target.mVolumeKeysText = Utils.findRequiredViewAsType(source, R.id.volume_keys_for_paging_text, "field 'mVolumeKeysText'", TextView.class);
    target.mVolumeCheckbox = Utils.findRequiredViewAsType(source, R.id.volume_keys_checkbox, "field 'mVolumeCheckbox'", SwitchButton.class);
    target.mQuickExitBar = Utils.findRequiredView(source, R.id.quick_exit_bar, "field 'mQuickExitBar'");
    target.mQuickExitText = Utils.findRequiredViewAsType(source, R.id.quick_exit_text, "field 'mQuickExitText'", TextView.class);
    target.mQuickExitCheckbox = Utils.findRequiredViewAsType(source, R.id.quick_exit_checkbox, "field 'mQuickExitCheckbox'", SwitchButton.class);
    // Fetched untyped because it serves both the field and the click method; castView then checks
    // it is a LinearLayout for the field, while the untyped reference is the one unbind later
    // detaches.
    view = Utils.findRequiredView(source, R.id.support_page_slide_bar, "field 'mPageSlideBar' and method 'pageSlideClick'");
    target.mPageSlideBar = Utils.castView(view, R.id.support_page_slide_bar, "field 'mPageSlideBar'", LinearLayout.class);
    supportPageSlideBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageSlideClick();
      }
    });
    target.mPageSlideText = Utils.findRequiredViewAsType(source, R.id.support_page_slide_text, "field 'mPageSlideText'", TextView.class);
    target.mPageSlideCheckbox = Utils.findRequiredViewAsType(source, R.id.support_page_slide_checkbox, "field 'mPageSlideCheckbox'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.recover_toggle_bar, "field 'mRecoverToggleBar' and method 'switchRecoveryApp'");
    target.mRecoverToggleBar = Utils.castView(view, R.id.recover_toggle_bar, "field 'mRecoverToggleBar'", LinearLayout.class);
    recoverToggleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRecoveryApp();
      }
    });
    target.mRecoverToggleText = Utils.findRequiredViewAsType(source, R.id.recover_toggle_text, "field 'mRecoverToggleText'", TextView.class);
    target.recoverySwtichCheckbox = Utils.findRequiredViewAsType(source, R.id.recovery_swtich_checkbox, "field 'recoverySwtichCheckbox'", SwitchButton.class);
    // The field holds the ViewStub itself; after inflate() the stub leaves the hierarchy while
    // this field still points at it.
    target.updatestub = Utils.findRequiredViewAsType(source, R.id.update_stub, "field 'updatestub'", ViewStub.class);
    // listFilteringNull builds an unmodifiable list in argument order, skipping nulls; since each
    // lookup is required, all five arrows arrive, at indexes 0 to 4 for arrow_go_1 to arrow_go_5.
    target.mArrowGoes = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.arrow_go_1, "field 'mArrowGoes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.arrow_go_2, "field 'mArrowGoes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.arrow_go_3, "field 'mArrowGoes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.arrow_go_4, "field 'mArrowGoes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.arrow_go_5, "field 'mArrowGoes'", ImageView.class));
    // Six dividers, divider_1 to divider_6, in that order.
    target.mDividers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.divider_1, "field 'mDividers'"),
        Utils.findRequiredView(source, R.id.divider_2, "field 'mDividers'"),
        Utils.findRequiredView(source, R.id.divider_3, "field 'mDividers'"),
        Utils.findRequiredView(source, R.id.divider_4, "field 'mDividers'"),
        Utils.findRequiredView(source, R.id.divider_5, "field 'mDividers'"),
        Utils.findRequiredView(source, R.id.divider_6, "field 'mDividers'"));
    // Ten short lines in id order, skipping line_short_3 and line_short_12; index 2 is
    // line_short_4, the same view held in mMessageManagerShortLine.
    target.mShortLines = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.line_short_1, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_2, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_4, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_5, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_6, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_7, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_8, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_9, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_10, "field 'mShortLines'"),
        Utils.findRequiredView(source, R.id.line_short_11, "field 'mShortLines'"));
  }

  /**
   * Drops every view reference this binding handed to the activity and detaches the click
   * listeners it installed.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer points at the activity, while the local
    // copy finishes the work.
    this.target = null;

    // Every field set in the constructor is nulled here, the three lists included; a binding added
    // to the constructor needs a matching line here.
    target.mAboutBar = null;
    target.mAboutText = null;
    target.mAdvanceSettingsBar = null;
    target.mAdvanceSettingsText = null;
    target.mBlockAdsBar = null;
    target.mBlockAdsStatus = null;
    target.mBlockAdsText = null;
    target.mCustomScrollView = null;
    target.mFontSizeBar = null;
    target.mFontSizeStatus = null;
    target.mFontSizeText = null;
    target.mDefaultBrowserSettingBar = null;
    target.mDefaultBrowserSettingText = null;
    target.mOrientationStatus = null;
    target.mOrientationText = null;
    target.mMessageManagerBar = null;
    target.mMessageManagerShortLine = null;
    target.mMessageManagerText = null;
    target.mNewsPushBar = null;
    target.mNewsPushText = null;
    target.mNewsPushShortLine = null;
    target.mNewsPush = null;
    target.mClipboardBar = null;
    target.mClipboardText = null;
    target.mClipboardCheckBox = null;
    target.mResetBar = null;
    target.mResetText = null;
    target.mClearCacheBar = null;
    target.mClearCacheText = null;
    target.mOrientationToggleBar = null;
    target.mShadowTop = null;
    target.mTitleBarLayout = null;
    target.mUserAgentBar = null;
    target.mUserAgentStatus = null;
    target.mUserAgentText = null;
    target.mFeedbackBar = null;
    target.mFeedbackText = null;
    target.mFeedBackIndicatorView = null;
    target.mVersionCheckBar = null;
    target.mVideoDownloadLocation = null;
    target.mVolumeKeysPagingBar = null;
    target.mVolumeKeysText = null;
    target.mVolumeCheckbox = null;
    target.mQuickExitBar = null;
    target.mQuickExitText = null;
    target.mQuickExitCheckbox = null;
    target.mPageSlideBar = null;
    target.mPageSlideText = null;
    target.mPageSlideCheckbox = null;
    target.mRecoverToggleBar = null;
    target.mRecoverToggleText = null;
    target.recoverySwtichCheckbox = null;
    target.updatestub = null;
    target.mArrowGoes = null;
    target.mDividers = null;
    target.mShortLines = null;

    // Each anonymous listener holds the final target parameter, so a bar that kept its listener
    // would keep the activity reachable; the saved views are the only route left to the bars,
    // since the target fields are already null.
    clipboardBarView.setOnClickListener(null);
    clipboardBarView = null;
    blockAdsBarView.setOnClickListener(null);
    blockAdsBarView = null;
    defaultBrowserSettingBarView.setOnClickListener(null);
    defaultBrowserSettingBarView = null;
    advancedSettingsBarView.setOnClickListener(null);
    advancedSettingsBarView = null;
    supportPageSlideBarView.setOnClickListener(null);
    supportPageSlideBarView = null;
    recoverToggleBarView.setOnClickListener(null);
    recoverToggleBarView = null;
  }
}
