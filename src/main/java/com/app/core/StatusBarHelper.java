/*
 * Changes window flags only on Meizu devices. It clears translucent navigation and requests a
 * stable layout with the navigation bar hidden. On API 21 and later it also asks the window to
 * draw the system bar backgrounds itself.
 */
package com.app.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bar adjustments for Meizu devices.
 */
public class StatusBarHelper {

    // 134217728 is FLAG_TRANSLUCENT_NAVIGATION; 258 is LAYOUT_STABLE | HIDE_NAVIGATION
    public static void applyMeizuLightStatusBar(Activity activity) {
        // Other brands and a null activity are left untouched; the brand match ignores case.
        if (!Build.BRAND.equalsIgnoreCase("meizu") || activity == null) {
            return;
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, so older releases take the
        // path below without it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return;
        }
        Window window2 = activity.getWindow();
        window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window2.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
