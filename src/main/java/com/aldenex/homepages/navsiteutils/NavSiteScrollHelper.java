/*
 * Compares a stored scroll offset with a threshold of 160 dp converted to pixels, and turns a
 * direction value into an integer step one quarter its size.
 */
package com.aldenex.homepages.navsiteutils;

import android.content.Context;

import com.app.core.ScreenUtils;

public class NavSiteScrollHelper {
    private float scrollOffset;
    private int threshold;

    public NavSiteScrollHelper(Context context) {
        this.threshold = ScreenUtils.dpToPx(context, 160.0f);
    }

    public boolean isPastThreshold() {
        return scrollOffset >= threshold;
    }

    public int computeStep(float direction) {
        // The cast applies before the division: 10.7 becomes 10, then 10 / 4 = 2; -7.9 becomes -7,
        // then -7 / 4 = -1.
        return (int) direction / 4;
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
