/*
 * Package-private interface for styling an Android Window with a given colour.
 */
package com.app.core;

import android.view.Window;

interface WindowStyler {
    void applyWindowStyle(Window window, int color);
}
