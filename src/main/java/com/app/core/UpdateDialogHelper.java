/*
 * Reports whether a non-empty update hint is stored under a key tied to the current app version;
 * reset does nothing.
 */
package com.app.core;

import android.text.TextUtils;

public class UpdateDialogHelper {
    public static boolean hasUpdateHint() {
        String key = "update_dialog_hint" + AppInfo.getVersion();
        return !TextUtils.isEmpty(BooleanPrefs.getString(key, ""));
    }

    public static void reset() {
    }
}
