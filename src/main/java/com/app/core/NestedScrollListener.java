package com.app.core;

import android.view.View;

/**
 * Nested scrolling parent that is also told how much of a nested scroll has been consumed.
 */
public interface NestedScrollListener extends androidx.core.view.NestedScrollingParent2 {

    /**
     * Reacts to a nested scroll in progress, with the nested scrolling type and an array for the consumed distances.
     *
     * @param target       the descendant view controlling the nested scroll
     * @param dxConsumed   horizontal scroll distance in pixels already consumed by target
     * @param dyConsumed   vertical scroll distance in pixels already consumed by target
     * @param dxUnconsumed horizontal scroll distance in pixels not consumed by target
     * @param dyUnconsumed vertical scroll distance in pixels not consumed by target
     * @param type         the type of input which cause this scroll event
     * @param consumed     when this method ends, this parameter indicates if the parent scrolled (or scrolls later) and consumed the nested scroll
     */
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);

}
