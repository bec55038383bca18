/*
 * Holds typed references to the checkbox, display image and video tag inside one item layout, so
 * callers skip repeated id lookups. inflate builds the view from the layout resource and passes it
 * to bind, which resolves all three children and fails at once if any is absent.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drasavik.lib_parser.R;

public final class ItemResourceBinding {

    private final ConstraintLayout rootView;

    public final CheckBox checkbox;

    public final ImageView displayView;

    public final ImageView videoTag;

    private ItemResourceBinding(ConstraintLayout rootView, CheckBox checkbox, ImageView displayView, ImageView videoTag) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.displayView = displayView;
        this.videoTag = videoTag;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always told not to attach; the view is added to parent separately only when
     * attachToParent is true, and parent must be non-null in that case.
     */
    public static ItemResourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_resource_rob, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Children are checked in the order checkbox, displayView, video_tag. At the first absent one
     * the labeled block is left with that id, so only that id is named in the
     * NullPointerException. rootView must be a ConstraintLayout or the cast throws.
     */
    public static ItemResourceBinding bind(View rootView) {
        // id of the first required child view that is absent
        int id;
        missingId: {
            int idCheckbox = R.id.checkbox;
            CheckBox checkbox = ViewFinder.findView(rootView, idCheckbox);
            if (checkbox != null) {
                int idDisplayView = R.id.displayView;
                ImageView displayView = ViewFinder.findView(rootView, idDisplayView);
                if (displayView != null) {
                    int idVideoTag = R.id.video_tag;
                    ImageView videoTag = ViewFinder.findView(rootView, idVideoTag);
                    if (videoTag != null) {
                        return new ItemResourceBinding((ConstraintLayout) rootView, checkbox, displayView, videoTag);
                    }
                    id = idVideoTag;
                    break missingId;
                }
                id = idDisplayView;
                break missingId;
            }
            id = idCheckbox;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
