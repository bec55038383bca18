package com.app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Runs [block] on the calling thread while it is bound to the job of [context].
 * An interrupt during the call is reported as a [CancellationException].
 */
fun <T> runBlocking(context: CoroutineContext, block: Supplier<T>): T {
    return runBlockingInternal(context, block)
}

private fun <T> runBlockingInternal(context: CoroutineContext, block: Supplier<T>): T {
    try {
        val newContext = CoroutineBridge.currentJob(context)
        val coroutine = BlockingScope(newContext)
        // release runs in finally, so the scope is torn down even when block throws.
        coroutine.setup()
        try {
            return block.invoke()
        } finally {
            coroutine.release()
        }
    } catch (e: InterruptedException) {
        // Only an interrupt is converted, and it is kept as the cause. Other exceptions from block
        // pass through unchanged.
        throw CancellationException("Blocking call was interrupted due to parent cancellation")
            .initCause(e)
    }
}
