/*
 * Connects MessageManagerActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's field and attaches the row-click and switch-change listeners that call back
 * into the activity. ButterKnife.bind in the activity creates this object, so every field is set
 * once that call returns. unbind reverses this by clearing the fields and detaching the listeners,
 * and it may run only once.
 */
package com.aldenex.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

public class MessageManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the bindings as already cleared.
   */
  private MessageManagerActivity target;

  /**
   * Kept so unbind can detach listeners from the same view objects.
   */
  private View newsPushBarView;

  private View newsPushCheckboxView;

  public MessageManagerActivity_ViewBinding(final MessageManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has
    // the wrong type, so layout mismatches surface at bind time.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mShadowTop = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowTop'");
    target.mMessageManagerContent = Utils.findRequiredViewAsType(source, R.id.message_manager_content, "field 'mMessageManagerContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.news_push_bar, "field 'mNewsPushBar' and method 'onNewsPushBarClicked'");
    target.mNewsPushBar = Utils.castView(view, R.id.news_push_bar, "field 'mNewsPushBar'", LinearLayout.class);
    newsPushBarView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled it
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNewsPushBarClicked();
      }
    });
    target.mNewsPushText = Utils.findRequiredViewAsType(source, R.id.new_push_text, "field 'mNewsPushText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.news_push_notify_checkbox, "field 'mNewsPush' and method 'onNewsPushNotifyCheckedChanged'");
    target.mNewsPush = Utils.castView(view, R.id.news_push_notify_checkbox, "field 'mNewsPush'", SwitchButton.class);
    newsPushCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onNewsPushNotifyCheckedChanged(isChecked);
      }
    });
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'mDivider2'");
    target.mShortLine1 = Utils.findRequiredView(source, R.id.line_short_1, "field 'mShortLine1'");
  }

  @Override
  public void unbind() {
    MessageManagerActivity target = this.target;
    // A second call throws here instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mShadowTop = null;
    target.mMessageManagerContent = null;
    target.mNewsPushBar = null;
    target.mNewsPushText = null;
    target.mNewsPush = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mShortLine1 = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    newsPushBarView.setOnClickListener(null);
    newsPushBarView = null;
    ((CompoundButton) newsPushCheckboxView).setOnCheckedChangeListener(null);
    newsPushCheckboxView = null;
  }
}
