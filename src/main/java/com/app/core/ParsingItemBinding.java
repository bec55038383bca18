/*
 * Holds typed references to the views of the item_parsing layout, whose root is a CardView.
 * inflate builds the layout and passes the root to bind. bind looks up the six required children
 * by ID in a fixed order and builds the binding only when all of them are found; otherwise it
 * throws a NullPointerException that names the missing resource.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.drasavik.lib_history.R;

public final class ParsingItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView retryIcon;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ParsingItemBinding(@NonNull CardView rootView, @NonNull ImageView moreIcon,
      @NonNull ImageView retryIcon, @NonNull TextView source, @NonNull TextView status,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.retryIcon = retryIcon;
    this.source = source;
    this.status = status;
    this.time = time;
    this.title = title;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParsingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so bind always receives the
    // layout root rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_parsing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParsingItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found, and the code after the block turns that ID into the error message.
    missingId: {
      id = R.id.more;
      ImageView moreIcon = ViewFinder.find(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.retry;
      ImageView retryIcon = ViewFinder.find(rootView, id);
      if (retryIcon == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewFinder.find(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewFinder.find(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewFinder.find(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.find(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws
      // ClassCastException.
      return new ParsingItemBinding((CardView) rootView, moreIcon, retryIcon, source, status, time,
          title);
    }
    // Lookups stop at the first miss, so the message names only the first absent view, by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
