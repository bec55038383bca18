/*
 * Sends every dispatched block to SharedScheduler with blockingTaskContext; only yield dispatches
 * ask for a wakeup.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal object QueueDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SharedScheduler.dispatchWithContext(block, blockingTaskContext, wakeup = false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        SharedScheduler.dispatchWithContext(block, blockingTaskContext, wakeup = true)
    }

    /**
     * Requests at or above MAX_LOOPER_QUEUES return this dispatcher itself; smaller ones get the
     * standard limited view.
     */
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        requirePositiveParallelism(parallelism)
        if (parallelism >= MAX_LOOPER_QUEUES) {
            return this
        }
        return super.limitedParallelism(parallelism)
    }
}
