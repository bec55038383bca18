package com.app.core;

/**
 * The platform line separator used between the parts of a log line.
 */
public final class Separators {
    public static final String lineSeparator = System.getProperty("line.separator", "\n");

    private Separators() {
    }
}
