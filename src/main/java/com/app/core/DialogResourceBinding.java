/*
 * Inflates a dialog layout and wraps its root LinearLayout with three required children: a
 * download text view, a resource list and a title text view. inflate always inflates detached,
 * attaches only when asked, then hands the root to bind. bind looks up each child by ID and builds
 * the binding only when all three are found.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.lib_parser.R;

public final class DialogResourceBinding {
  private final LinearLayout rootView;

  public final TextView downloadButton;

  public final RecyclerView resourceList;

  public final TextView selectedTitle;

  private DialogResourceBinding(LinearLayout rootView, TextView downloadButton,
      RecyclerView resourceList, TextView selectedTitle) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.resourceList = resourceList;
    this.selectedTitle = selectedTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogResourceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind receives the view it expects; attaching is then done by hand.
    View root = inflater.inflate(R.layout.dialog_resource_rob_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogResourceBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the ID that was not found; only a complete set of views reaches the return.
    missingId: {
      id = R.id.download_button;
      TextView downloadButton = ViewFinder.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.resource_list;
      RecyclerView resourceList = ViewFinder.findChildViewById(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      id = R.id.selected_title;
      TextView selectedTitle = ViewFinder.findChildViewById(rootView, id);
      if (selectedTitle == null) {
        break missingId;
      }

      return new DialogResourceBinding((LinearLayout) rootView, downloadButton, resourceList,
          selectedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
