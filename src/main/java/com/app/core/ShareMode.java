package com.app.core;

/**
 * Whether sharing goes through the system chooser instead of the in-app share dialog: when the
 * user chose it ("system_share_enabled") or the app is set to always use it
 * ("system_share_forced"). Both are off until stored.
 */
public class ShareMode {
    public static boolean isSystemShareEnabled() {
        return BooleanPrefs.getBoolean("system_share_enabled", false);
    }

    public static boolean isSystemShareForced() {
        return BooleanPrefs.getBoolean("system_share_forced", false);
    }
}
