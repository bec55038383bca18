/*
 * Records a continuation's cancellation as an exception, defaulting to a CancellationException
 * naming the continuation, and lets only one caller claim its resume.
 */
package com.app.core

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class CancelledContinuation(
    continuation: Resumable<*>,
    cause: Throwable?,
    handled: Boolean
) : ExceptionHolder(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {
    @kotlin.jvm.Volatile
    private var _resumed = 0

    /**
     * The compare-and-set moves _resumed from 0 to 1, so only the first caller gets true.
     */
    fun markResumed(): Boolean = RESUMED_UPDATER.compareAndSet(this, 0, 1)

    private companion object {
        val RESUMED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }
}
