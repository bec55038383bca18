package com.app.core

object ContinuationUtils {
    @Suppress("UNCHECKED_CAST")
    fun <T> asContinuation(completion: Resumable<in T>): Resumable<T> = completion as Resumable<T>

    // Intentionally empty hook
    fun probeCoroutineResumed(frame: Resumable<*>) {}

    // Intentionally empty hook
    fun probeCoroutineSuspended(frame: Resumable<*>) {}
}

/**
 * Invokes [handle] when [cont] is cancelled.
 */
@PublishedApi
internal fun installCancelHandler(cont: CancellableContinuation<*>, handle: CompletionListener) {
    cont.invokeOnCancellation(CancelHandler3(handle))
}


/**
 * Reuses the continuation claimed from a dispatched continuation when it can be reset,
 * otherwise creates a new one.
 */
@PublishedApi
internal fun <T> getOrCreateCancellable(continuation: Resumable<T>): CancellableContinuationImpl<T> {
    // Anything other than a DispatchedContinuation gets a new instance with mode 1.
    if (continuation !is DispatchedContinuation<T>) return CancellableContinuationImpl(continuation, 1)
    var puzzle: CancellableContinuationImpl<T>? = continuation.claimReusable()
    if (puzzle != null) {
        // A claimed instance that cannot be reused is dropped, and a new one is created with mode
        // 2.
        if (!puzzle.isReusable()) puzzle = null
        if (puzzle != null) return puzzle
    }
    return CancellableContinuationImpl(continuation, 2)
}
