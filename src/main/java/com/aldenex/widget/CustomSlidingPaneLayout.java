/*
 * Extends SlidingPaneLayout with a switch for touch-driven sliding and a height adjustment when
 * measuring. Both touch handlers check canSliding before deferring to the superclass, so after
 * setCanSliding(false) they return false without any superclass handling. onMeasure shrinks the
 * height spec by the second child's bottom margin before the superclass measures.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class CustomSlidingPaneLayout extends SlidingPaneLayout {
    /**
     * Starts true, so sliding works until setCanSliding(false) is called.
     */
    private boolean canSliding = true;

    public CustomSlidingPaneLayout(Context context) {
        super(context);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public boolean getCanSliding() {
        return this.canSliding;
    }

    /**
     * Short-circuits: when sliding is off the superclass never sees the event and nothing is
     * intercepted.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return getCanSliding() && super.onInterceptTouchEvent(motionEvent);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bottomMargin;
        int adjustedHeightSpec = heightMeasureSpec;
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only the child at index 1 is used; this is null when there are fewer than two children.
        View childAt = getChildAt(1);
        ViewGroup.MarginLayoutParams layoutParams;
        // Reduce the available height by the second child's bottom margin
        if (!(childAt == null || (layoutParams = (SlidingPaneLayout.LayoutParams) childAt.getLayoutParams()) == null || (bottomMargin = layoutParams.bottomMargin) <= 0 || size <= 0)) {
            // The mode is kept and only the size shrinks, e.g. size 800 with bottomMargin 48 gives
            // 752; no change happens when the margin or size is not positive.
            adjustedHeightSpec = View.MeasureSpec.makeMeasureSpec(size - bottomMargin, mode);
        }
        super.onMeasure(widthMeasureSpec, adjustedHeightSpec);
    }

    /**
     * When sliding is off this returns false, so the event is not consumed here.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return getCanSliding() && super.onTouchEvent(motionEvent);
    }

    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
    }
}
