/*
 * Writes info-level messages to the Android log under a caller-given tag, gated by one static
 * switch.
 */
package com.app.core;

import android.util.Log;

public class DebugLog {

    private static boolean loggingEnabled = true;

    public static void logInfo(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, message);
        }
    }
}
