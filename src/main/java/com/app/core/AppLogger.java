/*
 * Static logging helper that writes to Android's Log with a tag naming the calling class, method
 * and line. Each method checks the enabled flag and a minimum level first, and throwables are
 * logged as full stack-trace strings.
 */
package com.app.core;

import android.util.Log;

public class AppLogger {
    private static boolean enabled = true;
    //minimum level logged: 2- verbose,3-debug,4-info, 5-warn, 6-error
    private static int logLevel = 1;

    /**
     * Debug
     */
    public static void debug(String pLog) {
        // With logLevel at 1, every level check in this class passes, so only enabled decides
        // whether output is written.
        if (enabled && logLevel <= 3)
            Log.d(callerTag(), String.valueOf(pLog));
    }

    /**
     * Warn
     */
    public static void warn(String pLog) {
        if (enabled && logLevel <= 5)
            Log.w(callerTag(), String.valueOf(pLog));
    }

    /**
     * Warn
     */
    public static void warn(Throwable pThrow) {
        if (enabled && logLevel <= 5)
            Log.w(callerTag(), stackTraceOf(pThrow));
    }

    /**
     * Error
     */
    public static void error(Throwable pThrow) {
        if (enabled && logLevel <=  6) {
            Log.e(callerTag(), stackTraceOf(pThrow));
        }
    }

    private static String stackTraceOf(Throwable pThrow) {
        return Log.getStackTraceString(pThrow);
    }

    private static String formatElement(StackTraceElement elem) {
        String className = elem.getClassName();
        final String elemFmt = "%s.%s(L:%d)";
        return "ZXingLite|" + String.format(elemFmt, className.substring(className.lastIndexOf(".")+1), elem.getMethodName(), elem.getLineNumber());
    }

    //frame 5 is the code that called the public logging method
    private static String callerTag() {
        // The index is fixed, so calling callerTag through an extra or a missing helper level
        // would tag the wrong frame.
        return formatElement(getStackElement(5));
    }

    public static StackTraceElement getStackElement(int level) {
        // Throws ArrayIndexOutOfBoundsException when level is not below the current stack depth.
        return Thread.currentThread().getStackTrace()[level];
    }
}
