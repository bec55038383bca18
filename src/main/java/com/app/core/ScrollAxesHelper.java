package com.app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tracks the axes on which scrolling has been accepted, kept apart for touch (type 0)
 * and non-touch (type 1) input, and reports both together through {@link #getScrollAxes()}.
 */
public class ScrollAxesHelper {
    /**
     * Touch and non-touch axes are kept apart so stopping one input type leaves the other's axes
     * reported.
     */
    private int scrollAxesTouch;
    private int scrollAxesNonTouch;

    /**
     * Construct a new helper instance.
     *
     * @param forView view the helper belongs to; not used
     */
    public ScrollAxesHelper(ViewGroup forView) {
    }

    /**
     * Returns the combined axes of the current touch and non-touch scroll interactions
     * accepted through {@link #onScrollAccepted(View, View, int)} since the last
     * corresponding call to {@link #onScrollStopped(View)}.
     *
     * @return The combined axes of all current scroll interactions
     */
    public int getScrollAxes() {
        // Bitwise OR merges both masks, so touch 2 and non-touch 1 together report 3.
        return scrollAxesTouch | scrollAxesNonTouch;
    }

    /**
     * Updates the axes on which scrolling is taking place as a result of a touch gesture.
     *
     * @param child Child view that is expected to have initiated the scroll event
     * @param target View that actually initiated the scroll event
     * @param axes Bitmask of the accepted scroll axes
     */
    public void onScrollAccepted(View child, View target, int axes) {
        onScrollAcceptedType(child, target, axes, 0);
    }

    /**
     * Updates the axes on which scrolling is taking place.
     *
     * <p>Stale information has to be cleared by a call to
     * {@link #onScrollStoppedType(View, int) onScrollStoppedType} when appropriate.</p>
     *
     * @param child Child view that is expected to have initiated the scroll event
     * @param target View that actually initiated the scroll event
     * @param axes Bitmask of the accepted scroll axes
     * @param type the type of input which caused this scroll event: 1 for non-touch, anything else for touch
     */
    public void onScrollAcceptedType(View child, View target,
             int axes, int type) {
        // Only type 1 counts as non-touch; every other value, negative ones included, updates the
        // touch axes.
        if (type == 1) {
            // Assignment replaces any earlier mask of the same type rather than adding to it.
            scrollAxesNonTouch = axes;
        } else {
            scrollAxesTouch = axes;
        }
    }

    /**
     * Call when a touch scroll gesture has stopped to clear its axes.
     *
     * @param target View that initiated the scroll
     */
    public void onScrollStopped(View target) {
        onScrollStoppedType(target, 0);
    }

    /**
     * Call when a scroll gesture has stopped to clear the axes of its input type.
     *
     * @param target View that initiated the scroll
     * @param type the type of input which caused this scroll event: 1 for non-touch, anything else for touch
     */
    public void onScrollStoppedType(View target, int type) {
        if (type == 1) {
            // Clears only the non-touch mask; touch axes stay reported until their own stop call.
            scrollAxesNonTouch = 0;
        } else {
            scrollAxesTouch = 0;
        }
    }
}
