/*
 * Data-binding class for the history screen. It holds final references to the layout's views:
 * header icon and title, edit bar, list container with its RecyclerView, empty-state layout and
 * text, and a bottom footer with a clear label. All of them are assigned once in the constructor.
 * Callers get an instance through inflate, which inflates R.layout.fragment_history and returns it
 * as this type.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.lib_history.R;

public abstract class HistoryFragmentBinding extends ViewDataBinding {
  
  public final ImageView iconView;

  public final RelativeLayout emptyLayout;

  public final TextView titleText;

  public final LinearLayout editLayout;

  public final FrameLayout listContainer;

  public final RecyclerView historyList;

  public final TextView emptyText;

  public final FrameLayout bottomContainer;

  public final LinearLayout footerLayout;

  public final TextView clearText;

  /**
   * Protected, so only subclasses build it. The binding component, root view and local field count
   * go to ViewDataBinding; each view argument is stored unchanged.
   */
  protected HistoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, RelativeLayout emptyLayout, TextView titleText, LinearLayout editLayout,
      FrameLayout listContainer, RecyclerView historyList, TextView emptyText,
      FrameLayout bottomContainer, LinearLayout footerLayout, TextView clearText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
    this.editLayout = editLayout;
    this.listContainer = listContainer;
    this.historyList = historyList;
    this.emptyText = emptyText;
    this.bottomContainer = bottomContainer;
    this.footerLayout = footerLayout;
    this.clearText = clearText;
  }

  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast relies on inflateInternal producing a HistoryFragmentBinding for this layout. When
    // attachToParent is true, the root is added to parent.
    return (HistoryFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history, parent, attachToParent, component);
  }
}
