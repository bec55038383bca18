package com.app.core;

import android.view.View;

/**
 * View lookup for the hand-written view bindings; the same lookup as ViewFinder.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewFinder.findChildViewById(rootView, id);
    }
}
