/*
 * View binding for the resource-not-found dialog layout, exposing its RelativeLayout root, the tip
 * text and the OK button. inflate builds the view tree and bind locates both children. A missing
 * child fails immediately with an exception that names it.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavik.lib_parser.R;

public final class ResourceNotFoundDialogBinding {
  private final RelativeLayout rootView;

  public final TextView noResTip;

  public final Button okButton;

  private ResourceNotFoundDialogBinding(RelativeLayout rootView,
      TextView noResTip, Button okButton) {
    this.rootView = rootView;
    this.noResTip = noResTip;
    this.okButton = okButton;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ResourceNotFoundDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_resource_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResourceNotFoundDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id set to
    // the view that was not found, which the message below reports.
    missingId: {
      id = R.id.no_res_tip;
      TextView noResTip = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noResTip == null) {
        break missingId;
      }

      id = R.id.ok;
      Button okButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast assumes the bound root view is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ResourceNotFoundDialogBinding((RelativeLayout) rootView, noResTip, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
