/*
 * Receives byte progress, elapsed size and total size values, and can be reset.
 */
package com.app.core;

public interface ProgressTracker {
    void setProgress(long startByte);
    void setElapsed(long elapsedSize);

    void setDuration(long totalSize);

    void reset();
}
