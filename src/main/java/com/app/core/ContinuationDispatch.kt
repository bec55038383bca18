@file:JvmName("ContinuationDispatch")

package com.app.core

import kotlinx.coroutines.internal.oO0o0OOo
import kotlinx.coroutines.internal.oO0o0OoO
import kotlinx.coroutines.oO0o0o0O

@PublishedApi
internal val UNDEFINED = BracketedText("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = BracketedText("REUSABLE_CLAIMED")

/**
 * Resumes this continuation with [result]. A [DispatchedContinuation] is dispatched when its dispatcher
 * needs it and is otherwise resumed in place on the thread's event loop; [afterResume] is combined with
 * [result] into the state it is resumed with.
 */
fun <T> Resumable<T>.resumeCancellableWith(
    result: Result<T>,
    afterResume: ((Throwable) -> UnitValue)? = null,
) {
    // Anything other than a DispatchedContinuation resumes directly.
    if (this is DispatchedContinuation) {
        val state = ResultFactory.toState(result, afterResume)
        if (dispatcher.isDispatchNeeded(context)) {
            // The state and mode are stored before dispatch so that run() resumes with them.
            pendingValue = state
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            // Inside an active unconfined loop, the continuation is queued instead of resumed in
            // place. This keeps nested resumes from growing the stack.
            if (eventLoop.isUnconfinedLoopActive) {
                pendingValue = state
                resumeMode = 1
                eventLoop.enqueue(this)
            } else {
                // The use count keeps the loop alive and is matched by the decrement in finally.
                eventLoop.incrementUseCount(true)
                try {
                    // a cancelled job resumes the continuation with its cancellation cause
                    val job = context[JobHandle]
                    val cancelled = if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        // A cancelled job delivers its cause, and the original result is never
                        // passed on.
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                        true
                    } else {
                        false
                    }
                    if (!cancelled) {
                        val continuationContext = continuation.context
                        val oldState = oO0o0OoO(continuationContext, countOrElement)
                        val undispatched = if (oldState !== oO0o0OOo) {
                            oO0o0o0O(continuation, continuationContext, oldState)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            // The context state saved above is restored once resumption finishes,
                            // under this condition.
                            if (undispatched == null || undispatched.o0000oo()) {
                                oO0o0OOo(continuationContext, oldState)
                            }
                        }
                    }
                    // Events queued by the resumed code run before returning.
                    while (eventLoop.processNextEvent()) {
                        // drain queued unconfined events
                    }
                } catch (e: Throwable) {
                    // Exceptions go to handleException and are not rethrown to the caller.
                    handleException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}

/**
 * Runs this continuation on the unconfined event loop; returns true only when it was queued instead.
 */
fun DispatchedContinuation<UnitValue>.yieldUnconfined(): Boolean {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // An empty queue has nothing to yield to, so the method returns false.
    if (eventLoop.isQueueEmpty()) return false
    return if (eventLoop.isUnconfinedLoopActive) {
        // The continuation queues itself behind the pending events and resumes with UnitValue.
        pendingValue = UnitValue
        resumeMode = 1
        eventLoop.enqueue(this)
        true
    } else {
        eventLoop.incrementUseCount(true)
        try {
            run()
            while (eventLoop.processNextEvent()) {
                // drain queued unconfined events
            }
        } catch (e: Throwable) {
            handleException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
        false
    }
}
