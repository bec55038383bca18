/*
 * Contract for a scrollable child driven by a refresh layout. It exposes its views, scrolls with a
 * duration, reports scroll and animation state, gives an animator update listener per orientation,
 * and takes motion events and a scroll boundary decider.
 */
package com.app.core;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public interface ScrollableItem {

    View getView();

    void scrollTo(int x, int y, int duration);

    boolean canScroll();

    boolean isAnimating();

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int orientation);

    View getTargetView();

    void setExpanded(boolean enable);

    void onItemChanged(RefreshLayoutController controller, View itemView, View contentView);

    void dispatchMotion(MotionEvent motion);

    void setViewCallback(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider callback);
}
