/*
 * Receives long values one at a time through add.
 */
package com.app.core;

public interface LongSink {
    void add(long value);
}
