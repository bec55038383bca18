package com.app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Typed holder for the quit sheet that shows a native ad: a close button above the card the ad is
 * put in. The sheet has no layout file, so inflate builds the views in code.
 */
public final class AdBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout lyCardAd;

  private AdBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull FrameLayout lyCardAd) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.lyCardAd = lyCardAd;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * As with an inflated layout, parent only supplies layout params unless attachToParent is true;
   * then it must be non-null.
   */
  @NonNull
  public static AdBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    Context context = inflater.getContext();
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.WHITE);
    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    ImageView closeButton = new ImageView(context);
    int padding = DensityUtils.dpToPx(8);
    closeButton.setPadding(padding, padding, padding, padding);
    closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    int size = DensityUtils.dpToPx(40);
    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(size, size);
    closeParams.gravity = Gravity.END;
    root.addView(closeButton, closeParams);

    // The ad card fills the sheet's width; its height follows the ad put in it.
    FrameLayout lyCardAd = new FrameLayout(context);
    root.addView(lyCardAd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    if (attachToParent) {
      parent.addView(root);
    }
    return new AdBottomSheetBinding(root, closeButton, lyCardAd);
  }
}
