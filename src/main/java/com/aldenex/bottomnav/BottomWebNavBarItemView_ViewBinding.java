/*
 * Resolves the top icon button, red-point image and tab-count text in a source view and writes
 * them into a BottomWebNavBarItemView's fields, then clears them on unbind. Each lookup fails when
 * the id is absent or has the wrong type, so the inflated layout must supply all three.
 */
package com.aldenex.bottomnav;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavik.instagram.video.downloader.R;

public class BottomWebNavBarItemView_ViewBinding implements Unbinder {
  private BottomWebNavBarItemView target;

  public BottomWebNavBarItemView_ViewBinding(BottomWebNavBarItemView target, View source) {
    this.target = target;

    target.mTopIconIB = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'mTopIconIB'", ImageButton.class);
    target.mTopReadPointIB = Utils.findRequiredViewAsType(source, R.id.top_red_point, "field 'mTopReadPointIB'", ImageView.class);
    target.mTabSwitchCountTV = Utils.findRequiredViewAsType(source, R.id.top_tab_switch_count, "field 'mTabSwitchCountTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomWebNavBarItemView target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIconIB = null;
    target.mTopReadPointIB = null;
    target.mTabSwitchCountTV = null;
  }
}
