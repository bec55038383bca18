package com.app.core

object ContinuationUtils {
    @Suppress("UNCHECKED_CAST")
    fun <T> asContinuation(completion: Resumable<in T>): Resumable<T> = completion as Resumable<T>

    // Intentionally empty hook
    fun probeCoroutineResumed(frame: Resumable<*>) {}

    // Intentionally empty hook
    fun probeCoroutineSuspended(frame: Resumable<*>) {}
}
