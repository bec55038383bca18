/*
 * Abstract data binding that holds final references to the views of a list screen layout. The
 * views are supplied once through the constructor, so callers reach them without lookups.
 */
package com.app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final FrameLayout adContainer;

  public final FrameLayout fragmentContainer;

  public final LinearLayout footerLayout;

  public final LinearLayout rootLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * Parameter order differs from field order: footer comes first and root last. A subclass must
   * pass views in exactly this sequence, or same-typed fields such as the two FrameLayouts get
   * swapped views.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout footerLayout, FrameLayout adContainer, RecyclerView recyclerView,
      TextView titleText, FrameLayout fragmentContainer, Toolbar toolbar, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.fragmentContainer = fragmentContainer;
    this.footerLayout = footerLayout;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }
}
