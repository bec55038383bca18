/*
 * Static helpers that resolve resources against the application object returned by
 * CompatBrowser.getApplication(), so callers need no Context of their own. Colors, color state
 * lists and drawables go through ContextCompat. Everything else goes through the application's
 * Resources.
 */
package com.app.core;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.aldenex.compats.CompatBrowser;

public class ResourceUtils {
    /**
     * The color resolves with the application's theme, never an Activity's.
     */
    public static int getColor(int id) {
        return ContextCompat.getColor(CompatBrowser.getApplication(), id);
    }

    public static ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(CompatBrowser.getApplication(), id);
    }

    /**
     * This is the application's Configuration. An Activity with its own overrides may see a
     * different one.
     */
    public static Configuration getConfiguration2() {
        return CompatBrowser.getApplication().getResources().getConfiguration();
    }

    /**
     * Returns the raw pixel value as a float.
     */
    public static float getDimension2(int id) {
        return CompatBrowser.getApplication().getResources().getDimension(id);
    }

    /**
     * getDimensionPixelSize rounds and getDimensionPixelOffset truncates. For example, 10.6px
     * gives 11 from this method and 10 from getDimensionPixelOffset2.
     */
    public static int getDimensionPixelSize2(int id) {
        return CompatBrowser.getApplication().getResources().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelOffset2(int id) {
        return CompatBrowser.getApplication().getResources().getDimensionPixelOffset(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(CompatBrowser.getApplication(), id);
    }

    public static int getInteger2(int id) {
        return CompatBrowser.getApplication().getResources().getInteger(id);
    }

    public static String getString3(int resId) {
        return CompatBrowser.getApplication().getString(resId);
    }

    /**
     * formatArgs fill the string's placeholders the way String.format does.
     */
    public static String getString4(int resId, Object... formatArgs) {
        return CompatBrowser.getApplication().getString(resId, formatArgs);
    }
}
