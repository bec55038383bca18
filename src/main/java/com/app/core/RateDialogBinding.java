/*
 * Holds typed references to the views of the rate_dialog_rate layout, whose root is a
 * RelativeLayout: two buttons, a star image, five star buttons, two text views and two layouts.
 * inflate builds the layout detached and hands the root to bind. bind looks up all twelve children
 * by ID in a fixed order and builds the binding only if each one is found; otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasavik.lib_rate.R;

public final class RateDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button rateButton;

  /**
   * A plain ImageView, separate from the five star ImageButtons below.
   */
  @NonNull
  public final ImageView fiveStar;

  @NonNull
  public final TextView rateBlow;

  @NonNull
  public final LinearLayout rateLayout;

  /**
   * star1 to star5 are bound from rate_star_1 to rate_star_5, in that order.
   */
  @NonNull
  public final ImageButton star1;

  @NonNull
  public final ImageButton star2;

  @NonNull
  public final ImageButton star3;

  @NonNull
  public final ImageButton star4;

  @NonNull
  public final ImageButton star5;

  @NonNull
  public final TextView rateTip;

  @NonNull
  public final RelativeLayout rateTipLayout;

  private RateDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull Button rateButton, @NonNull ImageView fiveStar, @NonNull TextView rateBlow,
      @NonNull LinearLayout rateLayout, @NonNull ImageButton star1, @NonNull ImageButton star2,
      @NonNull ImageButton star3, @NonNull ImageButton star4, @NonNull ImageButton star5,
      @NonNull TextView rateTip, @NonNull RelativeLayout rateTipLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.rateButton = rateButton;
    this.fiveStar = fiveStar;
    this.rateBlow = rateBlow;
    this.rateLayout = rateLayout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.rateTip = rateTip;
    this.rateTipLayout = rateTipLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards, so bind always gets the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rate_dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id left on the missing view, which
    // the code after the block reports.
    missingId: {
      id = R.id.button_cancel;
      Button cancelButton = ViewFinder.find(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_rate;
      Button rateButton = ViewFinder.find(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.five_star;
      ImageView fiveStar = ViewFinder.find(rootView, id);
      if (fiveStar == null) {
        break missingId;
      }

      id = R.id.rate_blow;
      TextView rateBlow = ViewFinder.find(rootView, id);
      if (rateBlow == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      LinearLayout rateLayout = ViewFinder.find(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.rate_star_1;
      ImageButton star1 = ViewFinder.find(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.rate_star_2;
      ImageButton star2 = ViewFinder.find(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.rate_star_3;
      ImageButton star3 = ViewFinder.find(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.rate_star_4;
      ImageButton star4 = ViewFinder.find(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.rate_star_5;
      ImageButton star5 = ViewFinder.find(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.rate_tip;
      TextView rateTip = ViewFinder.find(rootView, id);
      if (rateTip == null) {
        break missingId;
      }

      id = R.id.rate_tip_layout;
      RelativeLayout rateTipLayout = ViewFinder.find(rootView, id);
      if (rateTipLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new RateDialogBinding((RelativeLayout) rootView, cancelButton, rateButton, fiveStar,
          rateBlow, rateLayout, star1, star2, star3, star4, star5, rateTip, rateTipLayout);
    }
    // Because lookups stop at the first miss, only that view's full resource name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
