/*
 * Controls a refresh layout. The setters return a RefreshLayoutController, which allows chained
 * calls, and animateOpen hands back its ValueAnimator.
 */
package com.app.core;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayoutController {
    RefreshLayoutController setHeader(com.scwang.smart.refresh.layout.api.RefreshComponent header, int height);

    RefreshLayoutController setLoadMoreEnabled(int count, boolean v);

    RefreshLayoutController setNoMoreData();

    RefreshLayoutController setState(RefreshState state);

    ValueAnimator animateOpen(int before);

    ExpandableLayout getFooter();
}
