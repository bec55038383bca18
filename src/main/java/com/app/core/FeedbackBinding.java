/*
 * Holds typed references to the views of the activity_feedback layout. Both inflate methods build
 * the view tree and pass its root to bind, which looks up the feedback input, send button and
 * toolbar by ID and stores them in final fields. bind checks the IDs in a fixed order and stops at
 * the first one not found, throwing a NullPointerException that names it, so a returned binding
 * always has all three views. The root must be a RelativeLayout, or the cast fails.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.drasavik.lib_base.R;

public final class FeedbackBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText feedback;

  @NonNull
  public final Button feedbackSend;

  @NonNull
  public final Toolbar toolbar;

  private FeedbackBinding(@NonNull RelativeLayout rootView, @NonNull TextInputEditText feedback,
      @NonNull Button feedbackSend, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.feedbackSend = feedbackSend;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters come from it, but attaching is done below; a true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labelled block with id still holding the lookup that failed; if
    // feedback_send is missing, id is R.id.feedback_send and the message names that resource.
    missingId: {
      id = R.id.feedback;
      TextInputEditText feedback = ViewFinder.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.feedback_send;
      Button feedbackSend = ViewFinder.findChildViewById(rootView, id);
      if (feedbackSend == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FeedbackBinding((RelativeLayout) rootView, feedback, feedbackSend, toolbar);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
