/*
 * Gives typed access to the root and the nine child views of the item_media history row. inflate
 * builds the row without attaching it, adds it to the parent when asked, and passes the root to
 * bind. bind looks up the children by id in turn and throws naming the first one not found;
 * otherwise it wraps them with the root cast to FrameLayout.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasavik.lib_history.R;
import com.drasavik.lib_history.widget.DownloadProgressView;

/**
 * Typed holder for the views of item_media, the history row of a downloaded or downloading media
 * file. Bind either finds every view or throws, so no field is ever null.
 */
public final class ItemMediaBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Found by R.id.source; this and several other fields are named differently from their layout
   * ids (icon, download_button, more, progress, status), so search the layout by id, not by field
   * name.
   */
  @NonNull
  public final TextView sourceText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final DownloadProgressView progressView;

  @NonNull
  public final TextView statusText;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private ItemMediaBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView thumbnail, @NonNull TextView sourceText, @NonNull ImageView playIcon,
      @NonNull TextView titleText, @NonNull ImageView actionButton, @NonNull ImageView menuButton,
      @NonNull DownloadProgressView progressView, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.container = container;
    this.thumbnail = thumbnail;
    this.sourceText = sourceText;
    this.playIcon = playIcon;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.menuButton = menuButton;
    this.progressView = progressView;
    this.statusText = statusText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params; with attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the row root either way; inflating with attach true would have returned the parent
    // instead.
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, which names the missing view in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the throw with id still holding that lookup's id.
    missingId: {
      // Order matters only for the message: if both thumbnail and title are missing, the lookups
      // stop at thumbnail and only it is named.
      id = R.id.container;
      FrameLayout container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewFinder.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.source;
      TextView sourceText = ViewFinder.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView playIcon = ViewFinder.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView menuButton = ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.progress;
      DownloadProgressView progressView = ViewFinder.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.status;
      TextView statusText = ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root must be a FrameLayout: the badge is drawn as its foreground.
      return new ItemMediaBinding((FrameLayout) rootView, container, thumbnail, sourceText,
          playIcon, titleText, actionButton, menuButton, progressView, statusText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers declare nothing; removing or renaming any of
    // these ids in the layout fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
