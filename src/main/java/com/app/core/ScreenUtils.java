/*
 * Static screen and window helpers for Android. Most methods accept a null Context or Activity and
 * fall back to the application from CompatBrowser.getApplication() or to a default value. Several
 * catch any exception, print its stack trace and fall back the same way. Size queries prefer the
 * default Display and use the application's DisplayMetrics when that path yields nothing.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.aldenex.compats.CompatBrowser;

import java.lang.reflect.Method;
import java.util.UUID;

public class ScreenUtils {
    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) CompatBrowser.getApplication().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager service yields false.
        return pm != null && pm.isScreenOn();
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework defines no such resource, which leaves
        // hasNavBar false unless the property below changes it.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (resourceId > 0) {
            hasNavBar = res.getBoolean(resourceId);
        }
        // The qemu.hw.mainkeys system property overrides the resource flag
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String mainKeys = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // Only "1" or "0" change the result; any other value, or a reflection failure caught
            // below, keeps the resource-based answer.
            if ("1".equals(mainKeys)) {
                hasNavBar = false;
            } else if ("0".equals(mainKeys)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavBar;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Density 2.0 is assumed when context is null. Adding 0.5 before the int cast rounds the
        // result: 1.5dp at density 3.0 gives 4.5 + 0.5 = 5.0, so 5, where plain truncation would
        // give 4.
        float density = 2.0f;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * density + 0.5f);
    }

    public static String getEmptyString() {
        return "";
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        Resources resources = context.getResources();
        int acode = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An identifier of 0, returned when the framework lacks this dimen, is passed straight on,
        // and getDimensionPixelSize then throws Resources.NotFoundException.
        return resources.getDimensionPixelSize(acode);
    }

    public static int getMinScreenSize(Activity activity) {
        // metrics stays null when activity is null, when the window manager or display is missing,
        // or when getMetrics throws; the application's DisplayMetrics are then used instead.
        DisplayMetrics metrics = null;
        try {
            if (activity != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = activity.getWindowManager();
                if (wm != null) {
                    android.view.Display display = wm.getDefaultDisplay();
                    if (display != null) {
                        display.getMetrics(displayMetrics);
                        metrics = displayMetrics;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (metrics == null) {
            metrics = CompatBrowser.getApplication().getResources().getDisplayMetrics();
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Example: a 1080 by 2340 pixel display returns 1080 here and 2340 from getMaxScreenSize.
        return width > height ? height : width;
    }

    public static int getMaxScreenSize(Activity activity) {
        DisplayMetrics metrics = null;
        try {
            if (activity != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = activity.getWindowManager();
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    if (display != null) {
                        display.getMetrics(displayMetrics);
                        metrics = displayMetrics;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (metrics == null) {
            metrics = CompatBrowser.getApplication().getResources().getDisplayMetrics();
        }

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        return width > height ? width : height;
    }

    public static int getScreenHeight() {
        // A height of 0 marks failure: it remains when the service or display is missing or an
        // exception is caught, and the application's DisplayMetrics height is then returned.
        int screenHeight = 0;
        try {
            WindowManager manager = (WindowManager) CompatBrowser.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                android.view.Display display = manager.getDefaultDisplay();
                if (display != null) {
                    Point point = new Point();
                    display.getSize(point);
                    screenHeight = point.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight != 0 ? screenHeight : CompatBrowser.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        // Same fallback as getScreenHeight, applied to the x coordinate.
        int screenWidth = 0;
        try {
            WindowManager manager = (WindowManager) CompatBrowser.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                android.view.Display display = manager.getDefaultDisplay();
                if (display != null) {
                    Point point = new Point();
                    display.getSize(point);
                    screenWidth = point.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth != 0 ? screenWidth : CompatBrowser.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // rect.top of the decor view's visible display frame is the returned height; a null
        // activity leaves the rect empty, so 0 is returned.
        Rect rect = new Rect();
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        // 获取状态栏高度
        return rect.top;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getDeviceIndex(Context context) {
        // Delegates to StatusBarHelper2.INSTANCE.getStatusBarHeight() and returns its value
        // unchanged.
        return StatusBarHelper2.INSTANCE.getStatusBarHeight();
    }

    public static String getUniqueId() {
        // The device id from DeviceIds is passed through StreamUtils.encodeUrl; when that result
        // is null or empty, a random UUID with its four dashes removed (32 hex characters) is used
        // instead.
        String uniqueId = StreamUtils.encodeUrl(DeviceIds.getDeviceId(CompatBrowser.getApplication()));
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString().replace("-", "");
        }
        return uniqueId;
    }

    public static void clearFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN in the attributes and then removing FLAG_LAYOUT_NO_LIMITS
        // undoes exactly the two flags that setFullScreen adds.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static boolean isPortrait(Activity mActivity) {
        if (mActivity != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Only a display strictly taller than wide counts as portrait, so a square 1080 by
            // 1080 display returns false; a null activity returns true without measuring anything.
            return outMetrics.heightPixels > outMetrics.widthPixels;
        }
        return true;
    }

    public static void setFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
