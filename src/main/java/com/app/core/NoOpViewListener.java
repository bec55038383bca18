/*
 * Animator listener with empty start and end callbacks; cancel handling is inherited unchanged
 * from the adapter.
 */
package com.app.core;

import android.view.View;

public class NoOpViewListener extends androidx.core.view.ViewPropertyAnimatorListenerAdapter {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }
}
