/*
 * Responds to low-memory and trim-memory callbacks by emptying the framework's preloaded-drawable
 * caches through reflection. onLowMemory and the six listed trim levels all end in trimCache, and
 * configuration changes are ignored.
 */
package com.app.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.LongSparseArray;

import com.aldenex.compats.CompatBrowser;

import java.lang.reflect.Field;

public class ResourceCacheTrimmer implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        trimCache();
    }

    @Override
    public void onTrimMemory(int level) {
        // Both groups of levels call trimCache; any other level, such as TRIM_MEMORY_UI_HIDDEN,
        // falls to the default and does nothing.
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                trimCache();
                break;

            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                trimCache();
                break;

            default:
                break;
        }
    }

    public void trimCache() {
        clearPreloadedDrawables();
    }

    // Empties the framework's preloaded drawable caches via reflection.
    @SuppressWarnings("unchecked")
    private void clearPreloadedDrawables() {
        Resources res = CompatBrowser.getApplication().getResources();
        try {
            // From API 24 (N) the field is looked up on ResourcesImpl, and before that on
            // Resources. If it is absent or cannot be read, the exception is caught and printed
            // and nothing is cleared.
            Field drawableCacheField = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Class.forName("android.content.res.ResourcesImpl").getDeclaredField("sPreloadedDrawables")
                    : Resources.class.getDeclaredField("sPreloadedDrawables");
            drawableCacheField.setAccessible(true);
            LongSparseArray<?>[] longSparseArrays = (LongSparseArray<?>[]) drawableCacheField.get(res);
            // Arrays are cleared in order; a null array or element throws inside the try and stops
            // clearing at that point.
            for (LongSparseArray<?> cacheObject : longSparseArrays) {
                cacheObject.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
