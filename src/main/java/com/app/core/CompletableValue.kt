package com.app.core

/**
 * A job-backed value that is completed either with a value or with a failure.
 */
private class CompletableValue<T : Any>(job: Job) : CompletableBase(active = true), ValueSink<T> {
    init {
        attachParent(job)
    }

    override fun offerValue(value: T): Boolean =
        completeWith(value)

    /**
     * Unchecked cast; call it only after completion with a value.
     */
    override fun getCompleted(): T =
        getResultValue() as T

    override suspend fun await(): T =
        awaitInternal() as T

    override fun isCancellable(): Boolean = true

    /**
     * Any close, even with a null cause, completes with a CompletionHolder instead of a value of
     * T.
     */
    override fun closeWithCause(cause: Throwable?): Boolean =
        completeWith(CompletionHolder(cause))
}
