/*
 * Holds the five required child views of the fragment_guide_download layout, under a LinearLayout
 * root. inflate always inflates without attaching, adds the root to the parent only when asked,
 * then calls bind. bind finds each view by id in a fixed order and builds the binding only if all
 * five are found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

/**
 * A view binding for the views of an Android layout resource. Use the {@link #inflate} method to
 * create a new instance, or the {@link #bind} method if the layout was already inflated and you
 * have a reference to its root view.
 */
public final class GuideDownloadBinding {
  private final LinearLayout rootView;

  public final Button downloadButton;

  public final Button okButton;

  public final TextView downloadFromWebsite;

  public final TextView justSupportIg;

  public final TextView videoDownloaderText;

  private GuideDownloadBinding(LinearLayout rootView, Button downloadButton,
      Button okButton, TextView downloadFromWebsite,
      TextView justSupportIg, TextView videoDownloaderText) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.okButton = okButton;
    this.downloadFromWebsite = downloadFromWebsite;
    this.justSupportIg = justSupportIg;
    this.videoDownloaderText = videoDownloaderText;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static GuideDownloadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, then adds the view by hand. So parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guide_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuideDownloadBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the missing view. The
    // throw after the block then names it.
    missingId: {
      id = R.id.button_download;
      Button downloadButton = ViewFinder.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button okButton = ViewFinder.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.download_from_website;
      TextView downloadFromWebsite = ViewFinder.findChildViewById(rootView, id);
      if (downloadFromWebsite == null) {
        break missingId;
      }

      id = R.id.just_support_ig;
      TextView justSupportIg = ViewFinder.findChildViewById(rootView, id);
      if (justSupportIg == null) {
        break missingId;
      }

      id = R.id.video_downloader;
      TextView videoDownloaderText = ViewFinder.findChildViewById(rootView, id);
      if (videoDownloaderText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here.
      return new GuideDownloadBinding((LinearLayout) rootView, downloadButton, okButton,
          downloadFromWebsite, justSupportIg, videoDownloaderText);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
