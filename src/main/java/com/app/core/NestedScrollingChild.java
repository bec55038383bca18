/*
 * Declares two methods: query whether nested scrolling is enabled, and stop it.
 */
package com.app.core;

public interface NestedScrollingChild {
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}
