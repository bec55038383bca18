package com.app.core;

import android.content.Context;
import android.content.res.Resources;

import com.drasavik.lib_base.BaseApp;

/**
 * dp to pixel conversion with the application's DisplayMetrics, rounded to the nearest pixel,
 * and the system navigation bar height.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        float density = BaseApp.ctx().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /**
     * The framework's navigation_bar_height dimension, or 0 when the system does not define it.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
