package com.app.core

/**
 * Represents an object with a lower bound and a membership test.
 */
public interface Bounds<T : Comparable<T>> {
    /**
     * Returns the lower bound.
     */
    public fun getStart(): T

    /**
     * Lets callers write value in bounds.
     */
    public operator fun contains(value: T): Boolean
}
