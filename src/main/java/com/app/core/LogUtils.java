package com.app.core;

/**
 * Tag/message logging, handed on to Logger2; log(tag, throwable) logs the stack trace as an error.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void log(String tag, Throwable tr) {
        Logger2.error(tag, tr);
    }
}
