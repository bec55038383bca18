package com.app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext

internal object BlockingRunner {
    
    /**
     * Runs a new coroutine and **blocks** the current thread _interruptibly_ until its completion.
     *
     * When no dispatcher is passed in [context], the event loop of the current thread is used.
     *
     * @param context the context of the coroutine. The default value is an empty context.
     * @param block the coroutine code.
     */
    @Throws(InterruptedException::class)
    public fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
        val currentThread = Thread.currentThread()
        // Only the interceptor key decides whether a dispatcher was passed. Other context elements
        // are kept as they are.
        val contextInterceptor = context[ContinuationInterceptor]
        val eventLoop: EventLoop?
        val newContext: CoroutineContext
        if (contextInterceptor == null) {
            // no dispatcher specified: use the event loop of the current thread
            eventLoop = ThreadEventLoops.eventLoopForBlockingCoroutine()
            // Adding the event loop makes it the coroutine's dispatcher.
            newContext = RootScope.newCoroutineContext(context + eventLoop)
        } else {
            // use the context's interceptor if it is an event loop that should be processed from the context,
            // otherwise take the current thread-local event loop, if any
            eventLoop = (contextInterceptor as? EventLoop)?.takeIf { it.shouldBeProcessedFromContext() }
                    ?: ThreadEventLoops.currentOrNull()
            newContext = RootScope.newCoroutineContext(context)
        }
        val coroutine = BlockingCoroutine<T>(newContext, currentThread, eventLoop)
        // The coroutine is both the receiver and the completion, and it must be started before
        // joinBlocking waits on it.
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
        // Blocks the calling thread until the coroutine completes.
        return coroutine.joinBlocking()
    }
}
