/*
 * Writes config into the outConfig field of the given BitmapFactory.Options; a null opts throws
 * NullPointerException.
 */
package com.app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptionsUtil {
    public static void setOutConfig(BitmapFactory.Options opts, Bitmap.Config config) {
        opts.outConfig = config;
    }
}
