/*
 * Connects AdvancedSettingsActivity's annotated fields and click methods to the views of its
 * layout, and undoes that connection in unbind. The constructor looks up each view by id, fails if
 * a view is missing or has the wrong type, and assigns it to the activity field. For clickable
 * rows it also installs a DebouncingOnClickListener that calls the matching activity method. Each
 * clickable view is kept in a field here, so that unbind can remove its listener after the
 * activity fields are cleared.
 */
package com.aldenex.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

public class AdvancedSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as finished.
   */
  private AdvancedSettingsActivity target;

  /**
   * Held only so unbind can detach its listener, because the search engine row has no matching
   * activity field.
   */
  private View searchEngineView;

  private View operateAdView;

  private View govSitesBarView;

  private View notifyHelperBarView;

  private View adSwitchBarView;

  private View accountManagerView;

  public AdvancedSettingsActivity_ViewBinding(AdvancedSettingsActivity target, View source) {
    this.target = target;

    // The required-view lookups throw when the id is absent from source, with the field named in
    // the message, so a layout missing any of these views fails at bind time and not later.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowView'");
    target.mAdvancedSettingsContent = Utils.findRequiredViewAsType(source, R.id.advanced_settings_content, "field 'mAdvancedSettingsContent'", LinearLayout.class);
    target.mSearchEngineStatus = Utils.findRequiredViewAsType(source, R.id.search_engine_status, "field 'mSearchEngineStatus'", TextView.class);
    View view;
    // This view is both a field and a click target, so it is looked up once and then cast to its
    // field type.
    view = Utils.findRequiredView(source, R.id.advanced_recommend_operate_ad, "field 'mOperateAd' and method 'onOperateAdClick'");
    target.mOperateAd = Utils.castView(view, R.id.advanced_recommend_operate_ad, "field 'mOperateAd'", LinearLayout.class);
    operateAdView = view;
    // The debouncing listener ignores a click that arrives while an earlier posted click is still
    // pending, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperateAdClick();
      }
    });
    target.mOperateAdCheckBox = Utils.findRequiredViewAsType(source, R.id.advanced_recommend_operate_ad_checkbox, "field 'mOperateAdCheckBox'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.advanced_gov_sites_bar, "field 'mGovSitesBar' and method 'onGovSitesBarClick'");
    target.mGovSitesBar = Utils.castView(view, R.id.advanced_gov_sites_bar, "field 'mGovSitesBar'", LinearLayout.class);
    govSitesBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGovSitesBarClick();
      }
    });
    target.mGovSitesCheckBox = Utils.findRequiredViewAsType(source, R.id.advanced_gov_sites_checkbox, "field 'mGovSitesCheckBox'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.notification_helper_bar, "field 'mNotifyHelperBar' and method 'onNotifyHelperBarClick'");
    target.mNotifyHelperBar = Utils.castView(view, R.id.notification_helper_bar, "field 'mNotifyHelperBar'", LinearLayout.class);
    notifyHelperBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifyHelperBarClick();
      }
    });
    target.mNotifyHelperCheckBox = Utils.findRequiredViewAsType(source, R.id.notification_helper_checkbox, "field 'mNotifyHelperCheckBox'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_advertising_switch_bar, "field 'mAdSwitchBar' and method 'onAdvertisingSwitchBar'");
    target.mAdSwitchBar = Utils.castView(view, R.id.ll_advertising_switch_bar, "field 'mAdSwitchBar'", LinearLayout.class);
    adSwitchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvertisingSwitchBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_account_manager, "field 'mLinearAccountManager' and method 'onLogOffClick'");
    target.mLinearAccountManager = Utils.castView(view, R.id.linear_account_manager, "field 'mLinearAccountManager'", LinearLayout.class);
    accountManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOffClick();
      }
    });
    target.mAccountManagerDivider = Utils.findRequiredView(source, R.id.divider_3, "field 'mAccountManagerDivider'");
    // This view is only a click target, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.search_engine, "method 'onViewClicked'");
    searchEngineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdvancedSettingsActivity target = this.target;
    // A second call throws, so unbind must run exactly once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what lets the check above catch a repeated call.
    this.target = null;

    target.mTitleBarLayout = null;
    target.mShadowView = null;
    target.mAdvancedSettingsContent = null;
    target.mSearchEngineStatus = null;
    target.mOperateAd = null;
    target.mOperateAdCheckBox = null;
    target.mGovSitesBar = null;
    target.mGovSitesCheckBox = null;
    target.mNotifyHelperBar = null;
    target.mNotifyHelperCheckBox = null;
    target.mAdSwitchBar = null;
    target.mLinearAccountManager = null;
    target.mAccountManagerDivider = null;

    // Removing the listeners means these views no longer hold the activity through the anonymous
    // listener classes.
    operateAdView.setOnClickListener(null);
    operateAdView = null;
    govSitesBarView.setOnClickListener(null);
    govSitesBarView = null;
    notifyHelperBarView.setOnClickListener(null);
    notifyHelperBarView = null;
    adSwitchBarView.setOnClickListener(null);
    adSwitchBarView = null;
    accountManagerView.setOnClickListener(null);
    accountManagerView = null;
    searchEngineView.setOnClickListener(null);
    searchEngineView = null;
  }
}
