package com.app.core;

/**
 * A log output: Logger5 hands every line that passes its level to log().
 */
public interface Formatter2 {
    void log(int level, String tag, String msg);
}
