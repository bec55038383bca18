/*
 * Binds an inflated activity_ad_burst_dialog tree. bind looks up the two required child views by
 * id and wraps them with the root, and inflate creates the tree and hands it to bind. A missing
 * view throws NullPointerException naming its resource. The root must be a FrameLayout, or the
 * cast in bind fails.
 */
package com.drasavik.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.core.ViewFinder;
import com.drasavik.lib_base.R;
import com.github.shchurov.particleview.ParticleView;

/**
 * View binding of activity_ad_burst_dialog: the close button and the particle view that plays the
 * burst behind the native ad dialog.
 */
public final class ActivityAdBurstDialogBinding {
  private final FrameLayout rootView;

  public final ImageView closeButton;

  public final ParticleView commonNativeAdView;

  private ActivityAdBurstDialogBinding(FrameLayout rootView, ImageView closeButton,
      ParticleView commonNativeAdView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.commonNativeAdView = commonNativeAdView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout params declared on the XML root are not applied, and the caller
   * must attach getRoot() itself.
   */
  public static ActivityAdBurstDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_ad_burst_dialog, null, false));
  }

  public static ActivityAdBurstDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before checking, so a break reports the first missing view.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.common_native_ad_view;
      ParticleView commonNativeAdView = (ParticleView) ViewFinder.findChildViewById(rootView, id);
      if (commonNativeAdView == null) {
        break missingId;
      }

      return new ActivityAdBurstDialogBinding((FrameLayout) rootView, closeButton, commonNativeAdView);
    }
    // id still holds the lookup that failed. For example, when the close button is found but the
    // particle view is not, the message names common_native_ad_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
