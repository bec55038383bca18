package com.app.core;

/**
 * Turns one value into the text a log line shows for it.
 */
public interface ValueSupplier<T> {
    String format(T data);
}
