package com.app.core;

/**
 * Sees each log before it is printed; returns the log to print, possibly changed, or null to drop it.
 */
public interface Interceptor2 {
    MediaInfo intercept(MediaInfo log);
}
