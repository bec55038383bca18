/*
 * Tracks a drag gesture and an integer swipe state, plus a threshold scaled from a base size.
 * onDown saves the start point and the pre-drag state, and each onMove passes the step since the
 * last point to onDragDelta. setState remembers the previous state and calls onStateChanged.
 * Subclasses may override both hooks; by default the step is stored as the offset with its
 * vertical part damped.
 */
package com.app.core;

import android.graphics.PointF;

public class SwipeState {
    protected int scaledSize = 0;
    private PointF lastPoint = new PointF();
    private int baseSize;
    private int state = 0;
    private int previousState = 0;
    private int stateBeforeMove = 0;
    /**
     * Multiplies the base size; with a base of 100 the default gives a threshold of 120.
     */
    private float scaleFactor = 1.2f;
    /**
     * Divides vertical movement, so a 17-pixel step becomes an offset of about 10.
     */
    private float dragDamping = 1.7f;
    private float offsetX;
    private float offsetY;
    private boolean dragging = false;
    private int activePointerId = -1;
    private int extraFlags = 0;

    protected void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setSize(int size) {
        baseSize = size;
        updateScaledSize();
    }

    public void setScaleFactor(float scale) {
        scaleFactor = scale;
        // The int cast truncates: a base of 25 at scale 1.3 gives 32.5, stored as 32.
        scaledSize = (int) (baseSize * scaleFactor);
    }

    protected void updateScaledSize() {
        scaledSize = (int) (scaleFactor * baseSize);
    }

    public boolean isNegativeOffset(int state) {
        return state < 0;
    }

    public void endDrag() {
        dragging = false;
    }

    public int getCurrentState() {
        return state;
    }

    public int getPreviousState() {
        return previousState;
    }

    public int getScaledSize() {
        return scaledSize;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public boolean isSwipeReady() {
        // True right after the state returns to zero from a nonzero value, as with setState(5)
        // then setState(0).
        return previousState != 0 && isAtRest();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean hasPositiveState() {
        return state > 0;
    }

    public boolean hasStateChanged() {
        // Compares with the state saved at the last onDown, showing whether the current gesture
        // changed it.
        return state != stateBeforeMove;
    }

    public boolean isPastThreshold() {
        // The state is compared directly with the scaled size; with a threshold of 120, a state of
        // 120 passes.
        return state >= getScaledSize();
    }

    public void onDown(float x, float y) {
        dragging = true;
        stateBeforeMove = state;
        lastPoint.set(x, y);
    }

    public final void onMove(float x, float y) {
        float deltaX = x - lastPoint.x;
        float deltaY = y - lastPoint.y;
        onDragDelta(x, y, deltaX, deltaY);
        // The point is updated after the callback, so each delta is per step: moving from 10 to 15
        // to 25 gives deltas 5 then 10.
        lastPoint.set(x, y);
    }

    protected void onDragDelta(float x, float y, float deltaX, float deltaY) {
        // Each call replaces the offset, so it holds only the latest step.
        setOffset(deltaX, deltaY / dragDamping);
    }

    public boolean isState(int targetState) {
        return state == targetState;
    }

    public boolean isAtRest() {
        return state == 0;
    }

    protected void onStateChanged(int newState, int oldState) {
        // 可重写：状态变化回调
    }

    public final void setState(int newState) {
        // previousState is overwritten even when the value is unchanged, so calling setState(0)
        // twice leaves isSwipeReady false.
        previousState = state;
        state = newState;
        onStateChanged(state, previousState);
    }

    public boolean isDragging() {
        return dragging;
    }
}
