/*
 * Binds the three views of a grid cell holder: the constructor looks each one up by id in the cell
 * view and stores it on the holder, and unbind clears those fields again.
 */
package com.aldenex.homepages.navsiteutils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class DragNavSiteGridAdapter$DragNavSiteViewHolder_ViewBinding implements Unbinder {
  private DragNavSiteGridAdapter.DragNavSiteViewHolder holder;

  public DragNavSiteGridAdapter$DragNavSiteViewHolder_ViewBinding(DragNavSiteGridAdapter.DragNavSiteViewHolder holder,
      View source) {
    this.holder = holder;

    holder.titleText = Utils.findRequiredViewAsType(source, R.id.nav_site_title, "field 'titleText'", TextView.class);
    holder.image = Utils.findRequiredViewAsType(source, R.id.nav_site_img, "field 'image'", ImageView.class);
    holder.removeImg = Utils.findRequiredViewAsType(source, R.id.nav_site_remove_btn, "field 'removeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    DragNavSiteGridAdapter.DragNavSiteViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws, so unbind can succeed only once per
    // binding.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.titleText = null;
    holder.image = null;
    holder.removeImg = null;
  }
}
