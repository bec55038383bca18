/*
 * Routes dispatch, isDispatchNeeded, delay scheduling and timeouts to one thrower, so any use of
 * Main reports why its module failed to load.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay

/**
 * Main dispatcher used when the real one failed to load; every operation throws.
 */
internal class MainDispatcherFailure(
    private val cause: Throwable?,
    private val message: String?
) : MainDispatcherBase(), Delay {

    /**
     * Returns itself, so the immediate variant fails in the same way.
     */
    override fun getImmediate(): MainDispatcherBase = this

    /**
     * With no cause, defers to missingMainDispatcher. Otherwise it wraps the cause and appends
     * message after a period, e.g. message "x" gives "...initialize. x".
     */
    private fun throwInitError(): Nothing {
        if (cause == null) {
            missingMainDispatcher()
        } else {
            throw IllegalStateException("Module with the Main dispatcher had failed to initialize" + if (message == null) "" else ". $message", cause)
        }
    }

    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = throwInitError()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = throwInitError()

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<UnitValue>
    ): Nothing {
        throwInitError()
    }


    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle =
        throwInitError()

    /**
     * Builds the text without throwing, e.g. "Dispatchers.Main[missing]" when cause is null.
     */
    override fun toString(): String = "Dispatchers.Main[missing" +
            (if (cause != null) ", cause=$cause" else "") + "]"
}
