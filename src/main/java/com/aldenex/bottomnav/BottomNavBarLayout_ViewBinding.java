/*
 * Finds the tab container as a RippleView and the incognito icon as an ImageView in a source view,
 * assigns them to a BottomNavBarLayout, and nulls them on unbind. A missing id or wrong type makes
 * the lookup fail, and unbinding twice throws IllegalStateException.
 */
package com.aldenex.bottomnav;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.widget.RippleView;
import com.drasavik.instagram.video.downloader.R;

public class BottomNavBarLayout_ViewBinding implements Unbinder {
  private BottomNavBarLayout target;

  public BottomNavBarLayout_ViewBinding(BottomNavBarLayout target, View source) {
    this.target = target;

    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar_container, "field 'mTabContainer'", RippleView.class);
    target.mIncogintoImage = Utils.findRequiredViewAsType(source, R.id.incognito_icon, "field 'mIncogintoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomNavBarLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabContainer = null;
    target.mIncogintoImage = null;
  }
}
