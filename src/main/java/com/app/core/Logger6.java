/*
 * Declares logging at verbose, debug, info and error levels, each taking a tag.
 */
package com.app.core;

public interface Logger6 {
    void verbose(String tag, String message);
    void debug(String tag, String message);
    void info(String tag, String message);
    void error(String tag, String message, Throwable error);
}
