/*
 * Tints a window's status bar through a styling strategy chosen once, when the class loads, from
 * the SDK level. A color's weighted brightness decides whether light status bar mode is used.
 * Full-screen windows, or windows when WindowFlagsHelper.disabled is set, skip tinting and get
 * default styling, but only under the default strategy.
 */
package com.app.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTint {

    static WindowStyler strategy;
    static {
        // Only API levels 23 through 25 inclusive use the Marshmallow strategy.
        if (Build.VERSION.SDK_INT <= 25 && Build.VERSION.SDK_INT >= 23) {
            strategy = new MarshmallowStatusBarStrategy();
        } else {
            strategy = new DefaultStatusBarStrategy();
        }
    }

    public static void setWindowLightMode ( Window window, boolean isLight) {
    }

    public static void setActivityStatusBarColor(Activity activity, int color) {
        // Only colors brighter than 225 count as light; white gives 255, so it is light.
        boolean isLightMode = calculateColorBrightness(color) > 225 ? true : false;
        applyActivityStatusBar(activity , color ,isLightMode);
    }

    public static void applyActivityStatusBar(Activity activity , int color ,boolean isLightMode) {
        if (activity != null) {
            Window window = activity.getWindow();
            applyStatusBar(window,color,isLightMode);
        }
    }

    public static void applyStatusBar(Window window , int color ,boolean isLightMode) {
            if (window != null) {
                // Under the Marshmallow strategy this branch leaves the window unchanged.
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0  || WindowFlagsHelper.disabled) {
                    if(strategy instanceof DefaultStatusBarStrategy) {
                        DefaultStatusBarStrategy.applyDefaultStatusBar(window);
                    }
                } else {
                    strategy.applyWindowStyle(window,color);
                    StatusBarUtil.setLightStatusBar(window,isLightMode);
                }
            }
    }

    // Approximate perceived brightness: weighted RGB sum divided by 128
    public static int calculateColorBrightness(int color) {
        int b = Color.blue(color);
        int g = Color.green(color);
        int r = Color.red(color);
        // The weights sum to 128, so results stay within 0 to 255; pure green gives (255*75)>>7 =
        // 149.
        return (r * 38 + g * 75 + b * 15) >> 7;
    }
}
