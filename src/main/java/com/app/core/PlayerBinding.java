/*
 * Holds typed references to the views of the activity_player layout: a video view, a floating
 * action menu and delete, save and share buttons. Both inflate methods build the view tree and
 * pass its root to bind, which looks each view up by ID in a fixed order and stores them in final
 * fields. The first lookup that returns null ends the search, and bind throws a
 * NullPointerException naming that ID's resource, so a returned binding always has every view. The
 * content view is the root itself rather than a child, so contentView and getRootView return the
 * same RelativeLayout.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivevan.lib_player2.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.drasavik.player.VideoView;

public final class PlayerBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, set from the root in bind.
   */
  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final FloatingActionButton deleteButton;

  @NonNull
  public final FloatingActionMenu actionMenu;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FloatingActionButton saveButton;

  @NonNull
  public final FloatingActionButton shareButton;

  private PlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentView, @NonNull FloatingActionButton del,
      @NonNull FloatingActionMenu menu, @NonNull VideoView mvpVideoView,
      @NonNull FloatingActionButton save, @NonNull FloatingActionButton share) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.deleteButton = del;
    this.actionMenu = menu;
    this.videoView = mvpVideoView;
    this.saveButton = save;
    this.shareButton = share;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; when attachToParent is true the root is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return with id set to the ID that failed, which the lines after the
    // block turn into the exception message.
    missingId: {
      // No lookup is made here: the root is cast directly, so a root that is not a RelativeLayout
      // fails with ClassCastException before any ID is checked.
      RelativeLayout contentView = (RelativeLayout) rootView;

      // The IDs are checked in this order, so with both save and share missing the message names
      // save.
      id = R.id.del;
      FloatingActionButton del = ViewFinder.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = ViewFinder.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.mvp_video_view;
      VideoView mvpVideoView = ViewFinder.findChildViewById(rootView, id);
      if (mvpVideoView == null) {
        break missingId;
      }

      id = R.id.save;
      FloatingActionButton save = ViewFinder.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.share;
      FloatingActionButton share = ViewFinder.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root appears twice because the constructor takes it both as the root and as the
      // content view.
      return new PlayerBinding((RelativeLayout) rootView, contentView, del, menu, mvpVideoView,
          save, share);
    }
    // Reached only after a break, so id names a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
