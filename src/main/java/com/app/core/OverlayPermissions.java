package com.app.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermissions {
    public static boolean canDrawOverlays(Context context) {
        // Below API 25 this reports true without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
