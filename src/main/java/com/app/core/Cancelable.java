/*
 * Declares a single cancel operation that may throw any exception.
 */
package com.app.core;

/**
 * 可取消.
 */
public interface Cancelable {
    void cancel() throws Exception;
}
