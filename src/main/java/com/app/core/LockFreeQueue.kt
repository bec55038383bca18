/*
 * Lock-free queue whose elements live in a current BoundedQueueCore, swapped atomically through
 * the CUR updater. Each operation reads the current core and tries it. When the core refuses, the
 * operation replaces it with cur.nextCopy() by compare-and-set and loops; a failed CAS means
 * another thread already moved on, so the loop just rereads.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {

    private companion object {
        val CUR: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }

    /**
     * Replaced only through CUR compare-and-set, so racing threads settle on one successor core.
     */
    @Volatile
    private var _cur: Any = BoundedQueueCore<E>(8, singleConsumer)

    fun addLast(element: E): Boolean {
        while (true) {
            val cur = CUR.get(this) as BoundedQueueCore<E>
            when (cur.addLast(element)) {
                0 -> return true
                1 -> {
                    // The core is frozen: move on to its successor and retry
                    CUR.compareAndSet(this, cur, cur.nextCopy())
                }
                2 -> return false
            }
        }
    }

    fun close() {
        while (true) {
            val cur = CUR.get(this) as BoundedQueueCore<E>
            if (cur.close()) return
            CUR.compareAndSet(this, cur, cur.nextCopy())
        }
    }

    val size: Int get() = (CUR.get(this) as BoundedQueueCore<*>).size()

    fun removeFirst(): E? {
        while (true) {
            val cur = CUR.get(this) as BoundedQueueCore<E>
            val result = cur.removeFirstOrNull()
            // REMOVE_FROZEN means retry on the successor; any other result, null included, is
            // returned.
            if (result !== BoundedQueueCore.REMOVE_FROZEN) {
                return result as E?
            }
            CUR.compareAndSet(this, cur, cur.nextCopy())
        }
    }

}
