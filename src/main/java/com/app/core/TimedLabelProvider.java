/*
 * Turns an index and a long time into a label, and reports expiry.
 */
package com.app.core;

public interface TimedLabelProvider {
    String formatTime(int index, long time);

    boolean isExpired();
}
