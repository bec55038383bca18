/*
 * A RelativeLayout that records an orientation guess whenever its size changes. It treats a
 * shrinking height as landscape and anything else as portrait.
 */
package com.aldenex.search.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UrlEnterRelativeLayout extends RelativeLayout {
    public UrlEnterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {

    }

    public static interface OnResizeListener {
    }

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, h 1200 with oldh 1800 gives landscape. On the first layout oldh is 0, so
        // the result is portrait.
        int newOrientation = (h < oldh) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        if (orientation == newOrientation) {
            return;
        }
        orientation = newOrientation;
    }

}
