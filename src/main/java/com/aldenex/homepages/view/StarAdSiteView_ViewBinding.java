/*
 * Connects a StarAdSiteView to its inflated layout. The constructor looks up three child views by
 * id into the target's fields and sets a debouncing click listener on home_star_union_ll that
 * calls jumpTaskCenter. unbind reverses this once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.aldenex.homepages.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class StarAdSiteView_ViewBinding implements Unbinder {
  private StarAdSiteView target;

  private View unionView;

  public StarAdSiteView_ViewBinding(final StarAdSiteView target, View source) {
    this.target = target;

    // These lookups throw when an id is missing from source or has the wrong type, so a layout
    // mismatch fails at bind time.
    target.mStarLeftImg = Utils.findRequiredViewAsType(source, R.id.home_star_site_left_iv, "field 'mStarLeftImg'", ImageView.class);
    target.mStarRightImg = Utils.findRequiredViewAsType(source, R.id.home_star_site_right_iv, "field 'mStarRightImg'", ImageView.class);
    target.mStarText = Utils.findRequiredViewAsType(source, R.id.home_start_site_tv, "field 'mStarText'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.home_star_union_ll, "method 'jumpTaskCenter'");
    // Kept so unbind can detach the listener.
    unionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpTaskCenter();
      }
    });
  }

  @Override
  public void unbind() {
    StarAdSiteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStarLeftImg = null;
    target.mStarRightImg = null;
    target.mStarText = null;

    unionView.setOnClickListener(null);
    unionView = null;
  }
}
