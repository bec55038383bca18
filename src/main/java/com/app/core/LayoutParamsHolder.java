/*
 * Shared FrameLayout parameter constants: fill the parent, fill it with centred gravity, or span
 * its width with a content-sized height.
 */
package com.app.core;

import android.view.Gravity;
import android.widget.FrameLayout;

public class LayoutParamsHolder {

    /**
     * Each constant is a single shared instance, so changing one of its fields affects every view
     * that uses it.
     */
    public static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    public static final FrameLayout.LayoutParams CENTER_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    public static final FrameLayout.LayoutParams MATCH_WIDTH_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
}
