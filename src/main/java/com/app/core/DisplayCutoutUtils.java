/*
 * Copies a display-cutout mode into window LayoutParams, which matters once those params are
 * applied to a window.
 */
package com.app.core;

import android.view.WindowManager;

public final class DisplayCutoutUtils {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams p, int layoutInDisplayCutoutMode) {
        p.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
