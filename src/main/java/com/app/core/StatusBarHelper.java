package com.app.core;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * System bar adjustments for Meizu devices.
 */
public class StatusBarHelper {

    // 134217728 is FLAG_TRANSLUCENT_NAVIGATION; 258 is LAYOUT_STABLE | HIDE_NAVIGATION
    public static void applyMeizuLightStatusBar(Activity activity) {
        // The brand match ignores case, and a null activity makes this a no-op.
        if (!Build.BRAND.equalsIgnoreCase("meizu") || activity == null) {
            return;
        }
        // SDK 21 and above also set the bar-background flag. Older levels stop after the
        // visibility change.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(134217728);
            window.getDecorView().setSystemUiVisibility(258);
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the top bit of the flags.
            window.addFlags(Integer.MIN_VALUE);
            return;
        }
        Window window2 = activity.getWindow();
        window2.clearFlags(134217728);
        window2.getDecorView().setSystemUiVisibility(258);
    }

}
