package com.app.core

/**
 * Receives the values passed to [emit].
 */
interface ValueCollector<in T> {
    /**
     * Accepts one value.
     */
    suspend fun emit(value: T)
}
