/*
 * Binds the title bar, the content layout and the logoff click for AccountManagerActivity. The
 * required lookups throw if an id is missing, so the layout must contain all three. unbind clears
 * the fields and removes the click listener, and it can run only once.
 */
package com.aldenex.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {

  private AccountManagerActivity target;

  /**
   * The logoff view is kept so unbind can detach its click listener.
   */
  private View logoffView;

  public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View source) {
    this.target = target;


    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mAccountManagerContent = Utils.findRequiredViewAsType(source, R.id.account_setting_content, "field 'mAccountManagerContent'", LinearLayout.class);

    logoffView = Utils.findRequiredView(source, R.id.linear_logoff, "method 'onLogOffClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onLogOffClick.
    logoffView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogOffClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountManagerActivity bound = this.target;
    if (bound == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    bound.mTitleBarLayout = null;
    bound.mAccountManagerContent = null;

    // Removing the listener drops the anonymous class that holds the activity, so the view no
    // longer refers to it.
    logoffView.setOnClickListener(null);
    this.logoffView = null;

  }
}
