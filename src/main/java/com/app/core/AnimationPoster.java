/*
 * Schedules a Runnable for the View's next animation frame through View.postOnAnimation; the
 * public method only forwards to a private helper.
 */
package com.app.core;

import android.view.View;

class AnimationPoster {

    public static void postAnimation(View animationView, Runnable animationRunnable) {
        postOnAnimationNow(animationView, animationRunnable);
    }

    private static void postOnAnimationNow(View animationView, Runnable animationRunnable) {
        animationView.postOnAnimation(animationRunnable);
    }
}
