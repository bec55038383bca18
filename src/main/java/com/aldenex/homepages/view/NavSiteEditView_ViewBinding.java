/*
 * Binding class for NavSiteEditView. The constructor looks up the drag grid, divider line, close
 * control, done text and edit container by id in source and assigns them to the target's fields.
 * It fails if any view is missing, or if the grid or text has the wrong type. unbind nulls all
 * five fields and throws if called a second time.
 */
package com.aldenex.homepages.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class NavSiteEditView_ViewBinding implements Unbinder {
  private NavSiteEditView target;

  public NavSiteEditView_ViewBinding(NavSiteEditView target, View source) {
    this.target = target;

    target.mDragGridView = Utils.findRequiredViewAsType(source, R.id.home_edit_site_grid, "field 'mDragGridView'", DragGridView.class);
    target.mBottomDividerLine = Utils.findRequiredView(source, R.id.nav_sites_edit_bottom_divider_line, "field 'mBottomDividerLine'");
    target.mClosePageView = Utils.findRequiredView(source, R.id.close_navsite_edit_page_ll, "field 'mClosePageView'");
    target.mDoneText = Utils.findRequiredViewAsType(source, R.id.done_text, "field 'mDoneText'", TextView.class);
    target.mHomeEditContainer = Utils.findRequiredView(source, R.id.home_nav_sites_edit_container, "field 'mHomeEditContainer'");
  }

  @Override
  public void unbind() {
    NavSiteEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.mDragGridView = null;
    target.mBottomDividerLine = null;
    target.mClosePageView = null;
    target.mDoneText = null;
    target.mHomeEditContainer = null;
  }
}
