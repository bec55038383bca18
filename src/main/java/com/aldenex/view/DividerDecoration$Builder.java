/*
 * Collects default divider settings from a Context: a width of one pixel, zero start and end
 * offsets, and a black color.
 */
package com.aldenex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

public class DividerDecoration$Builder {
    private Resources resources;
    private int dividerWidth;
    private int dividerColor;
    private int startOffset;
    private int endOffset;

    public DividerDecoration$Builder(Context context) {
        resources = context.getResources();
        // COMPLEX_UNIT_PX returns the value unchanged, so the width is exactly 1 pixel whatever
        // the screen density.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1,
                context.getResources().getDisplayMetrics());
        startOffset = 0;
        endOffset = 0;
        dividerColor = Color.BLACK;
    }
}
