/*
 * Caps how many tasks run at once on an underlying CoroutineDispatcher. Submitted Runnables go
 * into a lock-free queue, and a submit starts a DrainRunnable only if it claims a worker slot.
 * Each DrainRunnable keeps pulling queued tasks, so at most parallelism drain loops run at a time.
 * Delay calls go to delegate.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay

class LimitedDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val parallelism: Int
) : CoroutineDispatcher(), Delay {

    /**
     * Falls back to MainDispatcher.dispatcher when the wrapped dispatcher does not implement
     * Delay.
     */
    private val delegate = dispatcher as? Delay ?: MainDispatcher.dispatcher

    private val queue = LockFreeQueue<Runnable>(removeFirstOrNullLockfree = false)

    private val lock: Any = Any()

    @Volatile

    private var runningWorkers = 0

    /**
     * Returns the next task, or gives up the caller's slot and returns null. The size check after
     * decrementing, done under lock, catches a task queued by a submitter that saw the slot still
     * taken.
     */
    private fun dequeueTask(): Runnable? {

        while (true) {

            queue.removeFirstOrNull()?.let { return it }

            synchronized(lock) {

                RUNNING_WORKERS_UPDATER.decrementAndGet(this)

                if (queue.size == 0) return null

                RUNNING_WORKERS_UPDATER.incrementAndGet(this)

            }

        }

    }

    private inner class DrainRunnable(private var task: Runnable) : Runnable {

        override fun run() {

            var fairnessCounter = 0

            while (true) {

                try {

                    task.run()

                } catch (e: Throwable) {

                    CoroutineExceptionHandling.handleCoroutineException(EmptyCoroutineContext, e)

                }

                task = dequeueTask() ?: return

                // After 16 tasks in a row, hand the worker back to the underlying dispatcher
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this@LimitedDispatcher)) {

                    // Resubmitting this runnable keeps its worker slot, so the running count is
                    // left unchanged.
                    dispatcher.Oooo00o(this@LimitedDispatcher, this)

                    return

                }

            }

        }

    }

    /**
     * Example: with parallelism 2 and two slots held, a third submit only enqueues, and a running
     * drain loop picks that task up.
     */
    private fun tryAcquireWorker(): Boolean {

        synchronized(lock) {

            if (RUNNING_WORKERS_UPDATER[this] >= parallelism) return false

            RUNNING_WORKERS_UPDATER.incrementAndGet(this)

            return true

        }

    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, cancellableContinuation: CancellableContinuation<UnitValue>) = delegate.scheduleResumeAfterDelay(timeMillis, cancellableContinuation)

    /**
     * The unlocked read is a fast exit that is rechecked under lock; if another loop already took
     * the task, dequeueTask returns the slot.
     */
    override fun Oooo0(context: CoroutineContext, block: Runnable) {

        queue.addLast(block)

        if (runningWorkers >= parallelism) return

        if (!tryAcquireWorker()) return

        val taskToSchedule = dequeueTask() ?: return

        dispatcher.Oooo0(this, DrainRunnable(taskToSchedule))

    }

    /**
     * Same steps as Oooo0, but the drain loop is handed to dispatcher.Oooo00o.
     */
    override fun Oooo00o(context: CoroutineContext, block: Runnable) {

        queue.addLast(block)

        if (runningWorkers >= parallelism) return

        if (!tryAcquireWorker()) return

        val taskToSchedule = dequeueTask() ?: return

        dispatcher.Oooo00o(this, DrainRunnable(taskToSchedule))

    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext) = delegate.invokeOnTimeout(timeMillis, block, context)

    companion object {

        private val RUNNING_WORKERS_UPDATER =

            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher::class.java, "runningWorkers")

    }

}
