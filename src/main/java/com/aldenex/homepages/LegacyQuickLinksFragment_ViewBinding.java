/*
 * Connects LegacyQuickLinksFragment's mRecommendSitesView field to the recommend_layout view
 * inside the given root, failing when that view is missing, and unbind clears the field again.
 */
package com.aldenex.homepages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.homepages.view.NavSitesLayout;
import com.drasavik.instagram.video.downloader.R;

public class LegacyQuickLinksFragment_ViewBinding implements Unbinder {
  private LegacyQuickLinksFragment target;

  public LegacyQuickLinksFragment_ViewBinding(LegacyQuickLinksFragment target, View source) {
    this.target = target;

    target.mRecommendSitesView = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'mRecommendSitesView'", NavSitesLayout.class);
  }

  @Override
  public void unbind() {
    LegacyQuickLinksFragment target = this.target;
    // A second unbind throws, since the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendSitesView = null;
  }
}
