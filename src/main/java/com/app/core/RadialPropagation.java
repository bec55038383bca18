/*
 * Staggers transition start times by each view's distance from an epicenter. The view center comes
 * from the end values for appearing views or the start values otherwise. That distance to the
 * epicenter, or to the scene root's on-screen center, is divided by the root's diagonal. The
 * transition duration is then scaled by that fraction and divided by three, and disappearing views
 * get a negative delay.
 */
package com.app.core;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class RadialPropagation extends androidx.transition.VisibilityPropagation {

    private float durationScale = 3;

    private static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * @return The delay in milliseconds before the transition animation should start.
     */
    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
            androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues) {
        if ((startValues == null) && (endValues == null)) {
            return 0;
        }
        int directionMultiplier = 1;
        androidx.transition.TransitionValues values = startValues;
        int viewCenterX;
        int viewCenterY;
        // A missing end state, or a start state with visibility 0 (View.VISIBLE), marks a
        // disappearing view, measured from its start values with a negative sign.
        if ((endValues == null) || (getViewVisibility(startValues) == 0)) {
            directionMultiplier = -1;
            viewCenterX = getViewX(values);
            viewCenterY = getViewY(values);
        } else {
            values = endValues;
            viewCenterX = getViewX(values);
            viewCenterY = getViewY(values);
        }

        int left, top;
        Rect epicenter = transition.getEpicenter();
        if (epicenter != null) {
            left = epicenter.centerX();
            top = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            // The half width and height use integer division before the float translation is
            // added; for example, a 1081-pixel-wide root at x 0 gives 540.
            left = Math.round(loc[0] + sceneRoot.getWidth() / 2 + sceneRoot.getTranslationX());
            top = Math.round(loc[1] + sceneRoot.getHeight() / 2 + sceneRoot.getTranslationY());
        }

        float distance = distance(viewCenterX, viewCenterY, left, top);

        float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());

        float distanceFraction = distance / maxDistance;

        long duration = transition.getDuration();
        if (duration < 0) {
            // A negative duration falls back to 300 ms
            duration = 300;
        }

        // Example: a 300 ms duration with the view halfway along the diagonal gives 300 / 3 * 0.5
        // = 50 ms, or -50 ms for a disappearing view.
        return Math.round((duration * directionMultiplier / durationScale * distanceFraction));
    }
}
