package com.app.core;

import android.util.Log;

/**
 * Static tag/message logger of the browser code, written through android.util.Log. The short and
 * long names (d/debug/logDebug/log, i/info/logInfo, e/error) are the same levels. reportError also
 * hands the message on to ErrorLogger.
 */
public class Logger2 {

    /**
     * Tag of the calls that give only a message.
     */
    private static final String TAG = "Logger2";

    public static void debug(String tag, String msg) {
        // String.valueOf keeps a null message (e.g. a null getMessage()) from throwing in Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    /**
     * Logs the message and reports it as a non-fatal error.
     */
    public static void reportError(String tag, String msg) {
        e(tag, msg);
        ErrorLogger.logError(tag + ": " + msg, null);
    }
}
