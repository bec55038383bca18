package com.app.core

/**
 * Interface for deferred values.
 */
public interface DeferredValue<out T> : kotlinx.coroutines.Job {
    /** Returns the completed result of this value. */
    public val completed: T

    /** Returns the [Throwable] this value completed with, or `null`. */
    public val failure: Throwable?

    /**
     * Awaits for completion of this value without blocking a thread and returns the resulting value.
     */
    public suspend fun await(): T
}
