/*
 * Node of a lock-free doubly linked list whose links are read and swapped through atomic field
 * updaters. A node is marked removed by a CAS of its next from null to a marker, so only a tail
 * can be marked. remove joins the nearest alive neighbours and retries until neither of them was
 * removed meanwhile.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@Suppress("UNCHECKED_CAST")
abstract class LockFreeLinkedListNode2<N : LockFreeLinkedListNode2<N>>(prevNode: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prevNode

    private val nextRaw: Any?
        get() = NEXT_UPDATER.get(this)

    val prev: N?
        get() = PREV_UPDATER.get(this) as N?

    val next: N?
        get() {
            val readNextRaw = readNextRaw(this);
            if (readNextRaw === LockFreeSymbols.removed()) {
                return null
            }
            return readNextRaw as N?
        }

    abstract fun isRemoved(): Boolean

    /**
     * Steps back through prev pointers past removed nodes; returns null when it runs off the head.
     * The outer loop returns on its first pass.
     */
    private fun findPrevAlive(): N? {
        var node: N? = prev
        while (true) {
            while (node != null && node.isRemoved()) {
                val prevPrev = PREV_UPDATER.get(node) as N?
                node = prevPrev
            }
            return node
        }
    }

    private fun findNextAlive(): N {
        // Requires a non-null next, which remove ensures through isTail. A removed node with no
        // successor is returned as is.
        var node: N = next!!
        while (node.isRemoved()) {
            val next = node.next
            if (next == null) {
                return node
            }
            node = next
        }
        return node
    }

    fun clearPrev() {
        PREV_UPDATER.lazySet(this, null)
    }

    fun isTail(): Boolean {
        return next == null
    }

    fun tryMarkRemoved(): Boolean =
            NEXT_UPDATER.compareAndSet(this, null, LockFreeSymbols.removed())

    fun remove() {
        if (isTail()) {
            return
        }
        // Unlink by joining the nearest alive neighbours; retry while either of them got removed meanwhile
        do {
            val prevAlive = findPrevAlive()
            val nextAlive = findNextAlive()
            while (true) {
                val current = PREV_UPDATER.get(nextAlive)
                // A prev pointer that was already cleared stays cleared
                if (PREV_UPDATER.compareAndSet(nextAlive, current, if (current == null) null else prevAlive)) {
                    break
                }
            }
            if (prevAlive != null) {
                NEXT_UPDATER.set(prevAlive, nextAlive)
            }
        } while (nextAlive.isRemoved() && !nextAlive.isTail() || prevAlive != null && prevAlive.isRemoved())
    }

    /**
     * Appends only while next is still null; fails once another node was linked or this node was
     * marked removed.
     */
    fun setNextIfAbsent(node: N): Boolean {
        return NEXT_UPDATER.compareAndSet(this, null, node)
    }

    companion object {
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode2::class.java, Any::class.java, "_next")
        private val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode2::class.java, Any::class.java, "_prev")

        @JvmStatic
        fun readNextRaw(node: LockFreeLinkedListNode2<*>): Any? {
            return node.nextRaw;
        }
    }
}
