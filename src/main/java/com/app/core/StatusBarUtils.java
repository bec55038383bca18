package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.drasavik.lib_base.BaseApp;

/**
 * Sizes and colours the placeholder views that sit under a translucent status bar, and switches
 * the status bar icons between dark and light.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * The framework's status_bar_height, or 24dp when the system does not define it.
     */
    public static int getStatusBarHeight() {
        Resources res = BaseApp.ctx().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : DensityUtils.dpToPx(24);
    }

    /**
     * Gives the view the status bar's height. A view without layout params yet is left alone.
     */
    public static void setViewHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight();
            view.setLayoutParams(params);
        }
    }

    public static void setViewHeightById(View rootView, int id) {
        if (rootView != null) {
            setViewHeight(rootView.findViewById(id));
        }
    }

    /**
     * Paints the view with colorRes, or in night mode with the app's statusbar_background_night
     * colour (black if the app has none).
     */
    public static void setViewBackgroundColor(View view, int colorRes, boolean night) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        int color;
        if (night) {
            int nightRes = context.getResources().getIdentifier(
                    "statusbar_background_night", "color", context.getPackageName());
            color = nightRes != 0 ? ContextCompat.getColor(context, nightRes) : Color.BLACK;
        } else {
            color = ContextCompat.getColor(context, colorRes);
        }
        view.setBackgroundColor(color);
    }

    public static void setViewBackgroundById(View rootView, int id, int colorRes, boolean night) {
        if (rootView != null) {
            setViewBackgroundColor(rootView.findViewById(id), colorRes, night);
        }
    }

    /**
     * Dark status bar icons when darkFont is true, light ones otherwise.
     */
    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        if (activity != null && activity.getWindow() != null) {
            StatusBarUtil.setLightStatusBar(activity.getWindow(), darkFont);
        }
    }
}
