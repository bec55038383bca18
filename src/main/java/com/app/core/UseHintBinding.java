/*
 * Holds typed references to the views of the activity_use_hint layout: an action button, a close
 * icon, a dot container and a view pager. Both inflate methods build the view tree and pass its
 * root to bind, which looks the four views up by ID in a fixed order and stores them in final
 * fields. At the first lookup that returns null, bind throws a NullPointerException naming that
 * ID's resource, so a returned binding always has all four views. The root must be a
 * RelativeLayout, or the cast at the end fails.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.instagram.video.downloader.R;

public final class UseHintBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout dotContainer;

  @NonNull
  public final ViewPager viewPager;

  private UseHintBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionButton,
      @NonNull AppCompatImageView close, @NonNull LinearLayout dotContainer,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.close = close;
    this.dotContainer = dotContainer;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static UseHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UseHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_use_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UseHintBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still set to the failed lookup; if dot_container is
    // missing, the lookup of viewPager never runs and the message names dot_container.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewFinder.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dot_container;
      LinearLayout dotContainer = ViewFinder.findChildViewById(rootView, id);
      if (dotContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast is made only after all four views are found, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new UseHintBinding((RelativeLayout) rootView, actionButton, close, dotContainer,
          viewPager);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
