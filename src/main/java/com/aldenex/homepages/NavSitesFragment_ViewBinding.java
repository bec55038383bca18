/*
 * Looks up the sites layout, the container and the popup stub by id inside the given root and
 * assigns them to NavSitesFragment's three view fields, failing when any of them is missing or of
 * another type. unbind clears all three fields.
 */
package com.aldenex.homepages;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.homepages.view.NavSitesLayout;
import com.drasavik.instagram.video.downloader.R;

public class NavSitesFragment_ViewBinding implements Unbinder {
  private NavSitesFragment target;

  public NavSitesFragment_ViewBinding(NavSitesFragment target, View source) {
    this.target = target;

    target.mNavSitesLayout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'mNavSitesLayout'", NavSitesLayout.class);
    target.mNavContainLayout = Utils.findRequiredViewAsType(source, R.id.nav_contain, "field 'mNavContainLayout'", FrameLayout.class);
    target.mPopNavsiteStub = Utils.findRequiredViewAsType(source, R.id.stub_layout_navsite_pop, "field 'mPopNavsiteStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    NavSitesFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind is detected and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavSitesLayout = null;
    target.mNavContainLayout = null;
    target.mPopNavsiteStub = null;
  }
}
