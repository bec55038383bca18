/*
 * View binding for the resource-detected dialog layout: inflate builds the layout, and bind looks
 * up its four child views by id, throwing with the resource name of the first one not found.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.lib_parser.R;

public final class ResourceDialogBinding {
  private final LinearLayout rootView;

  public final TextView downloadButton;

  public final RecyclerView resourceList;

  public final TextView videoTitle;

  public final View videoTitleDivider;

  private ResourceDialogBinding(LinearLayout rootView, TextView downloadButton,
      RecyclerView resourceList, TextView videoTitle,
      View videoTitleDivider) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.resourceList = resourceList;
    this.videoTitle = videoTitle;
    this.videoTitleDivider = videoTitleDivider;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ResourceDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes the returned view
    // the layout root itself, so bind always gets that root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_resource_detected_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResourceDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id naming the missing
    // view; views are checked in order and the first miss is the one reported.
    missingId: {
      id = R.id.download_button;
      TextView downloadButton = ViewFinder.findView(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.resource_list;
      RecyclerView resourceList = ViewFinder.findView(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewFinder.findView(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_title_divider;
      View videoTitleDivider = ViewFinder.findView(rootView, id);
      if (videoTitleDivider == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ResourceDialogBinding((LinearLayout) rootView, downloadButton, resourceList,
          videoTitle, videoTitleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
