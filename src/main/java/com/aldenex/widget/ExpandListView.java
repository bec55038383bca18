/*
 * A ListView that measures itself tall enough for all its rows, so inside a scrolling parent it
 * shows every item instead of scrolling on its own.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandListView extends ListView {

    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two leaves a size that fits MeasureSpec's 30 size bits, because the top two
        // bits hold the mode.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);    // MeasureSpec.AT_MOST:子View想多大就多大，但不能超过Parent
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
