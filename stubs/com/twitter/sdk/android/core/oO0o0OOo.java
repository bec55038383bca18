/**
 * Stand-in for Twitter Kit's logger accessor (kept under its shrunk name, as the app calls it):
 * oO0o0o0O() gives the logger, oO0o0Ooo(tag, message, error) logs an error to android.util.Log.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public final class oO0o0OOo {
    private static final oO0o0OOo INSTANCE = new oO0o0OOo();

    private oO0o0OOo() {
    }

    public static oO0o0OOo oO0o0o0O() {
        return INSTANCE;
    }

    public void oO0o0Ooo(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
