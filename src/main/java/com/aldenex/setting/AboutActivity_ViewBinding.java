/*
 * Binds views from an inflated About screen layout onto AboutActivity fields, and unbind clears
 * them again. Optional lookups leave a field null when its id is missing from the layout. The two
 * list fields keep only the views that were found. unbind can run only once, because it drops the
 * activity reference and a second call throws.
 */
package com.aldenex.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public final class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity activity;

  public AboutActivity_ViewBinding(AboutActivity activity, View source) {
    this.activity = activity;


    // findOptionalViewAsType returns null for a missing id and casts the view to the given class.
    // The plain findViewById fields below are also null when missing, but they are not
    // type-checked.
    activity.mRootView = Utils.findOptionalViewAsType(source, R.id.root_view, "field 'mRootView'", ViewGroup.class);
    activity.mVersionView = source.findViewById(R.id.layout_version);
    activity.mWebsiteView = source.findViewById(R.id.layout_url_universal);
    activity.mLineShort2 = source.findViewById(R.id.line_short_2);
    // mLineShort1 and mLineShort2 refer to the same views as the first two entries of mDividers.
    activity.mLineShort1 = source.findViewById(R.id.line_short_1);
    activity.mQQView = source.findViewById(R.id.layout_QQ);
    activity.mPolicyView = source.findViewById(R.id.layout_privacy_policy);
    activity.mLicenceView = source.findViewById(R.id.layout_licence);
    activity.mAboutBox = Utils.findOptionalViewAsType(source, R.id.about_box, "field 'mAboutBox'", ViewGroup.class);
    activity.mVersionName = Utils.findOptionalViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
    activity.mWebsiteText = Utils.findOptionalViewAsType(source, R.id.website_text, "field 'mWebsiteText'", TextView.class);
    activity.mPolicyText = Utils.findOptionalViewAsType(source, R.id.privacy_policy_text, "field 'mPolicyText'", TextView.class);
    activity.mTitleBarLayout = Utils.findOptionalViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    activity.mShadowTop = source.findViewById(R.id.shadow_top);
    activity.mBrowserAuthorityLogo = Utils.findOptionalViewAsType(source, R.id.about_logo, "field 'mBrowserAuthorityLogo'", ImageView.class);

    // listFilteringNull drops any lookups that came back null. For example, if line_short_3 is
    // absent from the layout, the list holds three views in the order 1, 2, 4.
    activity.mDividers = Utils.<View>listFilteringNull(
        source.findViewById(R.id.line_short_1)
        , source.findViewById(R.id.line_short_2)
        , source.findViewById(R.id.line_short_3)
        , source.findViewById(R.id.line_short_4)
    );


    // The arrows are collected from go_arrow_1, 2, 4 and 5 in that order, and missing ones are
    // left out, so the list can hold from zero to four entries.
    activity.mGoArrows = Utils.<ImageView>listFilteringNull(
        Utils.findOptionalViewAsType(source, R.id.go_arrow_1, "field 'mGoArrows'", ImageView.class)
        , Utils.findOptionalViewAsType(source, R.id.go_arrow_2, "field 'mGoArrows'", ImageView.class)
        , Utils.findOptionalViewAsType(source, R.id.go_arrow_4, "field 'mGoArrows'", ImageView.class)
        , Utils.findOptionalViewAsType(source, R.id.go_arrow_5, "field 'mGoArrows'", ImageView.class)
    );
  }

  @Override
  public void unbind() {
    AboutActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.activity = null;
    // Every bound field is set to null so the activity stops referring to views from the released
    // layout.
    target.mRootView = null;
    target.mVersionView = null;
    target.mWebsiteView = null;
    target.mLineShort2 = null;
    target.mLineShort1 = null;
    target.mQQView = null;
    target.mPolicyView = null;
    target.mLicenceView = null;
    target.mAboutBox = null;
    target.mVersionName = null;
    target.mWebsiteText = null;
    target.mPolicyText = null;
    target.mTitleBarLayout = null;
    target.mShadowTop = null;
    target.mBrowserAuthorityLogo = null;
    target.mDividers = null;
    target.mGoArrows = null;

  }
}
