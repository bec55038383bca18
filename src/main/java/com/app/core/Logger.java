package com.app.core;

/**
 * Static tag/message and tagged logging, handed on to Logger3 so that one log level covers both.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Logger3.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger3.tag(tag).info(msg);
    }

    public static void e(String tag, String msg) {
        Logger3.error(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger3.log(tag, msg);
    }

    public static void log(String msg) {
        Logger3.log(msg);
    }

    public static Logger3.Tagged withTag(String tag) {
        return Logger3.tag(tag);
    }
}
