/*
 * Binds the not-supported-site dialog layout to typed fields for its close icon, message text and
 * app container. inflate builds the layout, adds it to the parent if asked, and passes the root to
 * bind. bind looks up each child by id in turn and builds the binding only when all three are
 * found; otherwise it throws, naming the first missing id.
 */
package com.app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.drasavik.lib_parser.R;

public final class NotSupportSiteDialogBinding {
    private final RelativeLayout rootView;

    public final ImageView closeButton;

    public final TextView noResText;

    public final FrameLayout supportedAppContainer;

    private NotSupportSiteDialogBinding(RelativeLayout rootView,
            ImageView closeButton,
            TextView noResText,
            FrameLayout supportedAppContainer) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.noResText = noResText;
        this.supportedAppContainer = supportedAppContainer;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NotSupportSiteDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so the attach decision is made
        // in one place; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.dialog_not_support_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast at construction throws ClassCastException.
     */
    public static NotSupportSiteDialogBinding bind(View rootView) {
        // id holds the resource of the first missing view for the error message
        int id = R.id.close;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.no_res_tip;
            TextView noResText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noResText != null) {
                id = R.id.supported_app_container;
                FrameLayout supportedAppContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (supportedAppContainer != null) {
                    return new NotSupportSiteDialogBinding((RelativeLayout) rootView, closeButton, noResText,
                            supportedAppContainer);
                }
            }
        }

        // If close and no_res_tip are found but supported_app_container is not, id still holds
        // R.id.supported_app_container, so the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
