package com.app.core;

import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring for every SDK level outside 23 to 25: the window draws the bar background
 * itself in the given color.
 */
class DefaultStatusBarStrategy implements WindowStyler {

    @Override
    public void applyWindowStyle(Window window, int color) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Gives the bar back to the system: the window stops drawing its background. */
    static void applyDefaultStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
