/*
 * Settles the race between a resume and awaitResult with one compare-and-set on _decision, so only
 * the first of the two takes effect. If awaitResult wins (0 to 1), it returns COROUTINE_SUSPENDED,
 * and the later resume dispatches the result to the intercepted resumable. If the resume wins (0
 * to 2), it returns without dispatching, and awaitResult reads the stored state directly. A second
 * suspend or a second resume hits the error branches.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

internal class DecisionContinuation<T>(
    context: CoroutineContext,
    resumable: Resumable<T>,
) : AbstractSuspendable<T>(context, resumable) {

    // 0 = undecided, 1 = suspended, 2 = resumed
    @Volatile
    private var _decision: Int = 0

    /**
     * Returns true only for the call that moves 0 to 1; a failed CAS loops to reread the state.
     */
    private fun tryToSuspend(): Boolean {
        while (true) { // lock-free retry loop on _decision
            when (_decision) {
                0 -> if (decisionUpdater.compareAndSet(this, 0, 1)) return true
                2 -> return false // already resumed
                else -> error("Already suspended")
            }
        }
    }

    private fun tryToResume(): Boolean {
        while (true) { // lock-free retry loop on _decision
            when (_decision) {
                0 -> if (decisionUpdater.compareAndSet(this, 0, 2)) return true
                1 -> return false // already suspended
                else -> error("Already resumed")
            }
        }
    }

    override fun resumeDirect(result: Any?) {
        resumeInternal(result)
    }

    override fun resumeInternal(result: Any?) {
        if (tryToResume()) return // completed before awaitResult invocation -- bail out
        ContinuationDispatch.resumeCancellableWith(resumable.intercepted(), result.resultOf(resumable))
    }

    public fun awaitResult(): Any? {
        if (tryToSuspend()) return COROUTINE_SUSPENDED
        // Resume already won, so the result is read here, and a held exception is rethrown to the
        // caller.
        val result = takeState().unwrapCacheValue()
        if (result is ExceptionHolder) throw result.cause
        return result
    }

    companion object {
        private val decisionUpdater = 
            AtomicIntegerFieldUpdater.newUpdater(DecisionContinuation::class.java, "_decision")
    }
}
