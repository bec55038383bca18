package com.app.core;

/**
 * Switch read by StatusBarTint: while disabled is true, status bar colors are not applied and the
 * bar is left to the system.
 */
public class WindowFlagsHelper {
    public static volatile boolean disabled;
}
