package com.app.core;

import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring for SDK 23 to 25: the window draws the bar background in the given color.
 */
class MarshmallowStatusBarStrategy implements WindowStyler {

    @Override
    public void applyWindowStyle(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
