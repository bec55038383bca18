/*
 * Coroutine that parks its calling thread in joinBlocking until the coroutine completes. It then
 * returns the result or rethrows the failure cause. The optional event loop's use count is raised
 * for the length of the wait. afterCompletion unparks the blocked thread when completion happens
 * on another thread.
 */
package com.app.core

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

internal class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true, true) {

    override val isScopedCoroutine: Boolean get() = true

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        LoopRegistry.refresh()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    @Suppress("DEPRECATION")
                    if (Thread.interrupted()) throw InterruptedException().also { cancelCoroutine(it) }
                    // Without an event loop the thread parks with no time limit. A wakeup just
                    // repeats the completion check.
                    val parkNanos = eventLoop?.getNextEventTime() ?: Long.MAX_VALUE
                    if (isCompleted) break
                    LoopRegistry.refresh()
                    LockSupport.parkNanos(this, parkNanos)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            LoopRegistry.refresh()
        }
        // now return result
        val state = state.unwrap()
        (state as? CompletedExceptionally)?.let { throw it.cause }
        return state as T
    }

    /**
     * Completion on the blocked thread itself needs no unpark, because that thread is not parked.
     */
    override fun afterCompletion(state: Any?) {
        // wake up blocked thread
        if (Thread.currentThread() != blockedThread) {
            LoopRegistry.refresh()
            LockSupport.unpark(blockedThread)
        }
    }
}
