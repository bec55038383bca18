/*
 * Binds the views of the item_resource_detected layout: a checkbox, an icon and two text views
 * under a RelativeLayout root. inflate builds the view tree and delegates to bind, which looks up
 * each required child by id. If any child is absent, bind throws with the resource name of that
 * id.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavik.lib_parser.R;

public final class ResourceDetectedItemBinding {
  private final RelativeLayout rootView;

  public final CheckBox checkbox;

  public final ImageView downloadedIcon;

  public final TextView quality;

  public final TextView size;

  private ResourceDetectedItemBinding(RelativeLayout rootView, CheckBox checkbox,
      ImageView downloadedIcon, TextView quality, TextView size) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.downloadedIcon = downloadedIcon;
    this.quality = quality;
    this.size = size;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ResourceDetectedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attach set to false and added by hand, so bind always receives the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_resource_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResourceDetectedItemBinding bind(View rootView) {
    int id;
    // id always holds the most recent lookup, so breaking out of the block reports exactly the
    // view that was missing.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewFinder.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.downloaded;
      ImageView downloadedIcon = ViewFinder.findChildViewById(rootView, id);
      if (downloadedIcon == null) {
        break missingId;
      }

      id = R.id.quality;
      TextView quality = ViewFinder.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewFinder.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ResourceDetectedItemBinding((RelativeLayout) rootView, checkbox, downloadedIcon,
          quality, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
