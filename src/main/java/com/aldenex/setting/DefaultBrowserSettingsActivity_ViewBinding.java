/*
 * Butter Knife binding for DefaultBrowserSettingsActivity. It fills the activity's view fields and
 * attaches the start bar's click handler, and unbind reverses both. The bar's view is also kept in
 * startSettingBarView so that unbind can remove the listener, whose anonymous class holds the
 * activity.
 */
package com.aldenex.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public class DefaultBrowserSettingsActivity_ViewBinding implements Unbinder {
  private DefaultBrowserSettingsActivity target;

  private View startSettingBarView;

  public DefaultBrowserSettingsActivity_ViewBinding(final DefaultBrowserSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.content_root_view, "field 'mContentRootView'", ViewGroup.class);
    target.mSetDefaultBar = Utils.findRequiredView(source, R.id.set_default_bar, "field 'mSetDefaultBar'");
    view = Utils.findRequiredView(source, R.id.start_setting_default_browser_bar, "field 'mStartSettingBar' and method 'onStartSettingDefaultBrowserBarClick'");
    target.mStartSettingBar = view;
    startSettingBarView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls onStartSettingDefaultBrowserBarClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartSettingDefaultBrowserBarClick();
      }
    });
    target.mDefaultBrowserActionLabel = Utils.findRequiredViewAsType(source, R.id.default_browser_action_label, "field 'mDefaultBrowserActionLabel'", TextView.class);
    target.mIllustrationImageView = Utils.findRequiredViewAsType(source, R.id.illustration_image, "field 'mIllustrationImageView'", ImageView.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", TextView.class);
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mShadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowTop'");
  }

  @Override
  public void unbind() {
    DefaultBrowserSettingsActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRootView = null;
    target.mSetDefaultBar = null;
    target.mStartSettingBar = null;
    target.mDefaultBrowserActionLabel = null;
    target.mIllustrationImageView = null;
    target.mSteps = null;
    target.mTitleBarLayout = null;
    target.mShadowTop = null;

    // Removing the listener cuts the reference that runs from the view to the activity through the
    // anonymous class.
    startSettingBarView.setOnClickListener(null);
    startSettingBarView = null;
  }
}
