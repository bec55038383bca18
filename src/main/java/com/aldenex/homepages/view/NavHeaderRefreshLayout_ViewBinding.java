/*
 * Binding class for NavHeaderRefreshLayout. The constructor looks up the refresh text and arrow
 * image by id in source and assigns them to the target's fields, failing if either is missing or
 * of the wrong type. unbind clears both fields and may run only once.
 */
package com.aldenex.homepages.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class NavHeaderRefreshLayout_ViewBinding implements Unbinder {
  private NavHeaderRefreshLayout target;

  public NavHeaderRefreshLayout_ViewBinding(NavHeaderRefreshLayout target, View source) {
    this.target = target;

    target.mRefreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'mRefreshText'", TextView.class);
    target.mRefreshImageView = Utils.findRequiredViewAsType(source, R.id.refresh_image, "field 'mRefreshImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavHeaderRefreshLayout target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshText = null;
    target.mRefreshImageView = null;
  }
}
