/*
 * Adds a FIFO task queue and a use count to a coroutine dispatcher. enqueue appends tasks,
 * processNextEvent runs one per call, and nextTime reports 0 while tasks wait. Callers pair
 * incrementUseCount with decrementUseCount; once a regular use has been counted, the count falling
 * to zero or below calls shutdown.
 */
package com.app.core

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    /**
     * Regular uses add 1 and unconfined uses add 2^32, so one Long holds both counts; two regular
     * uses and one unconfined use give 4294967298.
     */
    private var useCount = 0L
    private var shutdownRequested = false
    /**
     * Created by the first enqueue; a null queue and an empty queue both mean there is no work.
     */
    private var eventQueue: ArrayDeque<QueuedTask<*>>? = null

    open val isProcessingUnconfined: Boolean get() = false

    /**
     * 0 while queued tasks are waiting, otherwise [Long.MAX_VALUE].
     */
    protected open val nextTime: Long
        get() {
            val queue = eventQueue ?: return Long.MAX_VALUE
            return if (queue.isEmpty()) Long.MAX_VALUE else 0L
        }

    val isUnconfinedQueueEmpty: Boolean get() = eventQueue?.isEmpty() ?: true

    // Unconfined users are counted in the upper 32 bits of useCount.
    private fun unitFor(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L
    val isUnconfinedLoopActive: Boolean get() = useCount >= unitFor(unconfined = true)

    /**
     * Runs one queued task; returns 0 if a task ran, otherwise [Long.MAX_VALUE].
     */
    open fun getNextEventTime(): Long = if (processNextEvent()) 0L else Long.MAX_VALUE

    open fun shutdown() {}

    fun processNextEvent(): Boolean {
        val queue = eventQueue ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun enqueue(task: QueuedTask<*>) {
        (eventQueue ?: ArrayDeque<QueuedTask<*>>().also { eventQueue = it }).addLast(task)
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += unitFor(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= unitFor(unconfined)
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }
}
