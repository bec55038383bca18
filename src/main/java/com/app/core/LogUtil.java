package com.app.core;

/**
 * Tag/message logging of the web tab code, handed on to Logger2.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Logger2.logVerbose(tag, msg);
    }
}
