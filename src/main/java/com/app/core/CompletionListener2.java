/*
 * Callback with a single no-argument method signalling that something finished.
 */
package com.app.core;

public interface CompletionListener2 {
    void onComplete();
}
