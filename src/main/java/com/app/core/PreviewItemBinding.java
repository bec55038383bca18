/*
 * Holds typed references to the views of the item_previewed_bottom_drawer layout, whose root must
 * be a RelativeLayout. inflate builds the view tree and may add it to a parent, then hands the
 * root to bind. bind looks up each required child by id through ViewFinder.findView and stores
 * them all in a new binding. If any child is missing, bind throws instead.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.drasavik.lib_parser.R;

public final class PreviewItemBinding {
    private final RelativeLayout rootView;

    public final FrameLayout actionLayout;

    public final ImageView downloaded;

    public final TextView fileName;

    public final MaterialRadioButton selected;

    public final TextView size;

    private PreviewItemBinding(RelativeLayout rootView, FrameLayout actionLayout,
                               ImageView downloaded,
                               TextView fileName,
                               MaterialRadioButton selected,
                               TextView size) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.downloaded = downloaded;
        this.fileName = fileName;
        this.selected = selected;
        this.size = size;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static PreviewItemBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Passing false here makes inflate return the inflated root rather than the parent, which
        // bind needs. The parent's layout params still apply, and the root is added by hand below.
        View root =
                inflater.inflate(R.layout.item_previewed_bottom_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static PreviewItemBinding bind(View rootView) {
        // id always holds the id that was looked up last. When a lookup returns null, it therefore
        // names the first missing view. For example, if file_name is absent, the message names
        // R.id.file_name.
        int id;
        id = R.id.action_layout;
        FrameLayout actionLayout = (FrameLayout) ViewFinder.findView(rootView, id);
        if (actionLayout != null) {
            id = R.id.downloaded;
            ImageView downloaded = (ImageView) ViewFinder.findView(rootView, id);
            if (downloaded != null) {
                id = R.id.file_name;
                TextView fileName = (TextView) ViewFinder.findView(rootView, id);
                if (fileName != null) {
                    id = R.id.selected;
                    MaterialRadioButton selected = (MaterialRadioButton) ViewFinder.findView(rootView, id);
                    if (selected != null) {
                        id = R.id.size;
                        TextView size = (TextView) ViewFinder.findView(rootView, id);
                        if (size != null) {
                            // The cast throws ClassCastException when the layout's root is not a
                            // RelativeLayout.
                            return new PreviewItemBinding((RelativeLayout) rootView, actionLayout, downloaded,
                                    fileName, selected, size);
                        }
                    }
                }
            }
        }

        // getResourceName gives the full "package:type/entry" name, so the message shows which
        // view is missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
