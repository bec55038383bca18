/*
 * Looks up the top icon button, red-point image and bottom label in a source view and writes them
 * into a BottomNavBarItemView's fields, then clears those fields on unbind.
 * Utils.findRequiredViewAsType fails when an id is absent or has the wrong view type, so the
 * layout must supply all three.
 */
package com.aldenex.bottomnav;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class BottomNavBarItemView_ViewBinding implements Unbinder {
  private BottomNavBarItemView target;

  public BottomNavBarItemView_ViewBinding(BottomNavBarItemView target, View source) {
    this.target = target;

    target.mTopIconIB = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'mTopIconIB'", ImageButton.class);
    target.mTopReadPointIB = Utils.findRequiredViewAsType(source, R.id.top_red_point, "field 'mTopReadPointIB'", ImageView.class);
    target.mBottomTV = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'mBottomTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomNavBarItemView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIconIB = null;
    target.mTopReadPointIB = null;
    target.mBottomTV = null;
  }
}
