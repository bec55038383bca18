/*
 * Child side of Android nested scrolling for one view. startNestedScroll walks up the parent chain
 * to the first ancestor that accepts the scroll and remembers it per input type; later pre-scroll,
 * scroll and fling dispatches go only to that remembered parent through ViewParentCompat. Two
 * slots are kept, one for touch (type 0) and one for non-touch (type 1); any other type maps to no
 * parent, so its dispatches return false. Callers start before dispatching and stop afterwards,
 * and every dispatch does nothing while nested scrolling is disabled.
 */
package com.app.core;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollHelper {

    /**
     * The scrolling child: it is named to parents as the target, and its window position is what
     * offsets are measured on.
     */
    private final View view;
    private ViewParent touchParent;
    private ViewParent nonTouchParent;
    private boolean nestedScrollEnabled;
    /**
     * Two-slot buffer lent to parents when the caller passes no consumed array; created on first
     * use and shared by pre-scroll and scroll dispatch.
     */
    private int[] tempConsumed;

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    /**
     * Type 0 sets the touch parent, type 1 the non-touch parent; other types are ignored.
     */
    private void setParentForType(int type, ViewParent parent) {
        if (type != 0) {
            if (type == 1) {
                this.nonTouchParent = parent;
            }
        } else {
            this.touchParent = parent;
        }
    }

    /**
     * Returns true only when a parent exists and at least one delta is non-zero; the parent's own
     * answer is not read.
     */
    private boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] outParentConsumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }
            // All four deltas zero means nothing is sent to the parent and any offset array is
            // zeroed.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                // offsetInWindow first holds the start position and is then overwritten with how
                // far the view moved; e.g. y=300 before and y=280 after leaves offset[1] = -20.
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                // With no caller array, the zeroed temp buffer takes what the parent reports, and
                // that value is then dropped.
                if (outParentConsumed == null) {
                    outParentConsumed = getTempConsumedBuffer();
                    outParentConsumed[0] = 0;
                    outParentConsumed[1] = 0;
                }
                androidx.core.view.ViewParentCompat.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, outParentConsumed);
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] = offsetInWindow[0] - startX;
                    offsetInWindow[1] = offsetInWindow[1] - startY;
                    return true;
                }
                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Allocated lazily so helpers that never need it never create it.
     */
    private int[] getTempConsumedBuffer() {
        if (this.tempConsumed == null) {
            this.tempConsumed = new int[2];
        }
        return this.tempConsumed;
    }

    private ViewParent getParentForType(int type) {
        if (type != 0) {
            if (type == 1) {
                return this.nonTouchParent;
            }
            return null;
        }
        return this.touchParent;
    }

    /**
     * Flings go only to the touch parent, and the parent's answer is returned.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parentForType = getParentForType(0);
            if (parentForType != null) {
                return androidx.core.view.ViewParentCompat.onNestedFling(parentForType, this.view, velocityX, velocityY, consumed);
            }
            return false;
        }
        return false;
    }

    /**
     * Lets the touch parent take the fling before the child; returns whether it did.
     */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parentForType = getParentForType(0);
            if (parentForType != null) {
                return androidx.core.view.ViewParentCompat.onNestedPreFling(parentForType, this.view, velocityX, velocityY);
            }
            return false;
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow, 0);
    }

    /**
     * Pre-scroll lets the parent consume part of dx/dy first. Returns true when the parent
     * consumed anything on either axis, e.g. dy=50 with 30 taken leaves consumed[1]=30 and returns
     * true.
     */
    public boolean dispatchNestedPreScrollForType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parentForType = getParentForType(type);
            if (parentForType == null) {
                return false;
            }
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                int[] tempConsumedBuffer = consumed;
                if (consumed == null) {
                    tempConsumedBuffer = getTempConsumedBuffer();
                }
                // Zeroed before the call so stale values are not read as consumption.
                tempConsumedBuffer[0] = 0;
                tempConsumedBuffer[1] = 0;
                androidx.core.view.ViewParentCompat.onNestedPreScroll(parentForType, this.view, dx, dy, tempConsumedBuffer, type);
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] = offsetInWindow[0] - startX;
                    offsetInWindow[1] = offsetInWindow[1] - startY;
                }
                return (tempConsumedBuffer[0] == 0 && tempConsumedBuffer[1] == 0) ? false : true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    /**
     * Passes the caller's consumed array so the parent can report what it used; the boolean result
     * is dropped.
     */
    public void dispatchNestedScrollAndReport(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    public boolean dispatchNestedScrollForType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollEnabled;
    }

    /**
     * If nested scrolling is currently on, any running nested scroll is stopped through ViewCompat
     * first, even when enabled stays true.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.nestedScrollEnabled) {
            androidx.core.view.ViewCompat.stopNestedScroll(this.view);
        }
        this.nestedScrollEnabled = enabled;
    }

    /**
     * A parent already held for this type returns true without walking the chain again.
     */
    public boolean startNestedScrollForType(int axes, int type) {
        if (hasNestedScrollingParentForType(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = this.view.getParent();
            View child = this.view;
            // child tracks the ancestor's direct child on the path to view, which is what
            // onStartNestedScroll and onNestedScrollAccepted expect.
            while (parent != null) {
                if (androidx.core.view.ViewParentCompat.onStartNestedScroll(parent, child, this.view, axes, type)) {
                    setParentForType(type, parent);
                    androidx.core.view.ViewParentCompat.onNestedScrollAccepted(parent, child, this.view, axes, type);
                    return true;
                }
                // A parent that is not a View leaves child unchanged while the walk continues
                // upward.
                if (parent instanceof View) {
                    child = (View) parent;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    /**
     * Notifies the parent and clears the slot, so the next start walks the chain again; with no
     * parent it does nothing.
     */
    public void stopNestedScrollForType(int type) {
        ViewParent parentForType = getParentForType(type);
        if (parentForType != null) {
            androidx.core.view.ViewParentCompat.onStopNestedScroll(parentForType, this.view, type);
            setParentForType(type, null);
        }
    }
}
