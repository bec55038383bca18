package com.app.core;

/**
 * Simple interface for operations that accept one argument.
 */
public interface ValueConsumer<T> {
    /**
     * Perform an operation on the given input.
     */
    void accept(T input);
}
