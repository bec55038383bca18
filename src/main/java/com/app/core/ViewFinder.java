package com.app.core;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * View lookup for the hand-written view bindings: finds a descendant of the root's direct
 * children by id, or null, as generated bindings do.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
