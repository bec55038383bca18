package com.app.core;

/**
 * Tag/message logging of the video info parser and its HTTP helper, handed on to Logger2.
 */
public class DebugLog2 {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
