/*
 * Writes Android log lines tagged "FileDownloader." plus the caller's simple class name; warnings
 * and errors always print, while verbose, debug and info print only when the static debug flag is
 * set.
 */
package com.app.core;

import android.util.Log;

@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class FileDownloadLogger {
    // Public static switch that lets levels below WARN through.
    public static boolean debug;

    // A Class argument is used directly and any other object by its runtime class, so Foo.class
    // and a Foo instance share one tag.
    private static String tagFor(Object callerOrCaller) {
        final Class<?> caller;
        if (callerOrCaller instanceof Class) {
            caller = (Class<?>) callerOrCaller;
        } else {
            caller = callerOrCaller.getClass();
        }
        return "FileDownloader." + caller.getSimpleName();
    }

    public static void verbose(Object callerOrCaller, String format, Object... args) {
        log(Log.VERBOSE, callerOrCaller, format, args);
    }

    public static void debug(Object callerOrCaller, String format, Object... args) {
        log(Log.DEBUG, callerOrCaller, format, args);
    }

    public static void info(Object callerOrCaller, String format, Object... args) {
        log(Log.INFO, callerOrCaller, format, args);
    }

    public static void warn(Object callerOrCaller, String format, Object... args) {
        log(Log.WARN, callerOrCaller, format, args);
    }

    public static void error(Object callerOrCaller, String format, Object... args) {
        log(Log.ERROR, callerOrCaller, format, args);
    }

    public static void error(Object callerOrCaller, Throwable th, String format, Object... args) {
        logInternal(Log.ERROR, callerOrCaller, th, format, args);
    }

    private static void log(int priority, Object callerOrCaller, String format, Object... args) {
        logInternal(priority, callerOrCaller, null, format, args);
    }

    private static void logInternal(int priority, Object callerOrCaller, Throwable th, String format, Object... args) {
        // Checked before the tag and message are built, so suppressed levels skip that work.
        if (priority >= Log.WARN || debug) {
            final String tag = tagFor(callerOrCaller);
            final String msg = com.liulishuo.filedownloader.util.FileDownloadUtils.formatString(format, args);
            Log.println(priority, tag, msg);
            if (th != null) {
                // The throwable goes to printStackTrace, not into the Android log line.
                th.printStackTrace();
            }
        }
    }

}
