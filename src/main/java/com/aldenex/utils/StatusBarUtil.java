/*
 * Sets an activity's status bar color from a color resource. Night mode always uses the night
 * color. In day mode, devices that isSupportTranslucentState rejects get the URL bar color in
 * place of the default color.
 */
package com.aldenex.utils;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.app.core.StatusBarTint;
import com.aldenex.INoProGuard;
import com.aldenex.compats.R;

public class StatusBarUtil implements INoProGuard {
    /**
     * These constants are color resource IDs, turned into actual colors through
     * ContextCompat.getColor.
     */
    public static final int BROWSER_HOMEPAGE_COLOR = R.color.A01;
    public static final int BROWSER_DEFAULT_COLOR = R.color.B010;
    public static final int BROWSER_URLBAR_COLOR = R.color.C040;
    public static final int BROWSER_BLACK_COLOR = R.color.black;
    public static final int BROWSER_NIGHT_COLOR = R.color.statusbar_background_night;


    public static void changeSystemBarTint(Activity activity, int color, boolean isNightMode) {
        if (isNightMode) {
            StatusBarTint.setActivityStatusBarColor(activity, ContextCompat.getColor(activity, BROWSER_NIGHT_COLOR));
        } else {
            // Only the default color is swapped; any other color passes through unchanged, even on
            // devices that are not supported.
            if (!isSupportTranslucentState() && color == BROWSER_DEFAULT_COLOR) {
                color = BROWSER_URLBAR_COLOR;
            }
            StatusBarTint.setActivityStatusBarColor(activity, ContextCompat.getColor(activity, color));
        }
    }

    public static boolean isSupportTranslucentState() {
        // Only SDK levels up to N_MR1 can return true. From M to N_MR1 any brand qualifies except
        // exactly "DOOV", compared case-sensitively. Below M only Xiaomi qualifies, or Meizu from
        // Lollipop on, in any letter case. For example, SDK 22 on Meizu gives true, SDK 20 on
        // Meizu gives false, and SDK 28 is always false.
        int sdk = Build.VERSION.SDK_INT;
        boolean isSupport = false;
        if (sdk <= Build.VERSION_CODES.N_MR1) {
            if (sdk <= Build.VERSION_CODES.N_MR1 && sdk >= Build.VERSION_CODES.M) {
                if (!Build.BRAND.equals("DOOV")) {
                    isSupport = true;
                }
            } else {
                String brand = Build.BRAND;
                if (brand.equalsIgnoreCase("Xiaomi")) {
                    isSupport = true;
                } else if (sdk >= Build.VERSION_CODES.LOLLIPOP && brand.equalsIgnoreCase("Meizu")) {
                    isSupport = true;
                }
            }
        }

        return isSupport;
    }

    /**
     * Unlike changeSystemBarTint, day mode here always uses the homepage color, whatever the
     * device.
     */
    public static void setSystemBarTint(Activity activity, boolean isNightMode) {
        if (isNightMode) {
            StatusBarTint.setActivityStatusBarColor(activity, ContextCompat.getColor(activity, BROWSER_NIGHT_COLOR));
        } else {
            StatusBarTint.setActivityStatusBarColor(activity, ContextCompat.getColor(activity, BROWSER_HOMEPAGE_COLOR));
        }
    }
}
