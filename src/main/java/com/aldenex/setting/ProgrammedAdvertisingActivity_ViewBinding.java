/*
 * Connects ProgrammedAdvertisingActivity to its layout. The constructor finds each view by id and
 * stores it in the activity's fields. It attaches one click listener, on the advertising row, that
 * calls onClickProgrammedAdvertisingBar. unbind clears those fields and that listener and may run
 * only once. The switch gets no listener, so its own state changes never reach the activity
 * through this class.
 */
package com.aldenex.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.SwitchButton;
import com.drasavik.instagram.video.downloader.R;

public class ProgrammedAdvertisingActivity_ViewBinding implements Unbinder {
  private ProgrammedAdvertisingActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View programmedAdvertisingBarView;

  public ProgrammedAdvertisingActivity_ViewBinding(final ProgrammedAdvertisingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mProgrammedAdvertisingContent = Utils.findRequiredViewAsType(source, R.id.programmed_advertising_content, "field 'mProgrammedAdvertisingContent'", LinearLayout.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.shadow_top, "field 'mShadowView'");
    // Required, so mMaskingView is non-null once binding succeeds, and a layout without
    // masking_view makes binding throw.
    target.mMaskingView = Utils.findRequiredView(source, R.id.masking_view, "field 'mMaskingView'");
    view = Utils.findRequiredView(source, R.id.ll_programmed_advertising_bar, "field 'mProgrammedAdvertisingBar' and method 'onClickProgrammedAdvertisingBar'");
    target.mProgrammedAdvertisingBar = Utils.castView(view, R.id.ll_programmed_advertising_bar, "field 'mProgrammedAdvertisingBar'", LinearLayout.class);
    programmedAdvertisingBarView = view;
    // Debouncing drops clicks that arrive before the main thread re-enables the listener, on top
    // of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickProgrammedAdvertisingBar();
      }
    });
    target.mProgrammedAdvertisingCheckbox = Utils.findRequiredViewAsType(source, R.id.programmed_advertising_checkbox, "field 'mProgrammedAdvertisingCheckbox'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ProgrammedAdvertisingActivity target = this.target;
    // A second unbind throws here instead of reaching the cleared view reference below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mProgrammedAdvertisingContent = null;
    target.mShadowView = null;
    target.mMaskingView = null;
    target.mProgrammedAdvertisingBar = null;
    target.mProgrammedAdvertisingCheckbox = null;

    // Detaching the listener keeps the row from calling into the activity after unbind.
    programmedAdvertisingBarView.setOnClickListener(null);
    programmedAdvertisingBarView = null;
  }
}
