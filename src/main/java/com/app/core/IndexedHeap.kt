/*
 * Binary min-heap in a growable array. Each node records its own index and its owning heap, so a
 * known node can be removed without a search. The size is volatile and set through an atomic field
 * updater, so it can be read without a lock. peekSynchronized, remove and pollSynchronized lock
 * the heap; add, peek and removeAt do not lock it.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class IndexedHeap<T> where T : IndexedNode, T : Comparable<T> {
    @Volatile
    private var _size = 0

    private var items: Array<T?>? = null

    private fun ensureCapacity(): Array<T?> {
        var tmp = items
        if (tmp == null) {
            // The first allocation has four slots.
            tmp = arrayOfNulls<IndexedNode>(4) as Array<T?>
            items = tmp
        } else if (size >= tmp.size) {
            // The array doubles when full: a fifth add grows it from 4 slots to 8.
            tmp = tmp.copyOf(size * 2)
            items = tmp
        }
        return tmp
    }

    private fun setSize(newSize: Int) {
        sizeUpdater.set(this, newSize)
    }

    private fun siftDown(i: Int) {
        var index = i
        while (true) {
            // The children of index i sit at 2i+1 and 2i+2, so index 1 has children 3 and 4.
            var next = index * 2 + 1
            if (next >= size) {
                break
            }
            val items = items!!
            // Takes the smaller child, so the node moved up is no larger than its sibling.
            if (next + 1 < size && items[next + 1]!! < (items[next]!!)) {
                next++
            }
            if (items[index]!! <= (items[next]!!)) {
                break
            }
            swap(index, next)
            index = next
        }
    }

    private fun siftUp(i: Int) {
        var index = i
        while (index > 0) {
            val items = items!!
            val parent = (index - 1) / 2
            if (items[parent]!! <= (items[index]!!)) {
                break
            }
            swap(index, parent)
            index = parent
        }
    }

    private fun swap(i: Int, j: Int) {
        val items = items!!
        val tmp = items[j]!!
        val toSwap = items[i]!!
        items[i] = tmp
        items[j] = toSwap
        // Both nodes get their new index, which keeps remove able to find them.
        tmp.index = i
        toSwap.index = j
    }

    fun add(node: T) {
        node.node = this
        val items = ensureCapacity()
        val i = size
        setSize(i + 1)
        items[i] = node
        node.index = i
        siftUp(i)
    }

    fun peek(): T? {
        // Slot 0 holds the minimum. It is null when the heap is empty or has never been used.
        return items?.let { it[0] }
    }

    val size: Int
        get() = sizeUpdater[this]

    val isEmpty: Boolean
        get() = size == 0

    fun peekSynchronized(): T? {
        return synchronized(this) { this.peek() }
    }

    fun remove(node: T): Boolean {
        return synchronized(this) {
            // A null owner means the node was already removed, so a second remove returns false.
            if (node.node == null) {
                return@synchronized false
            }
            removeAt(node.index)
            true
        }
    }

    fun removeAt(i: Int): T {
        val items = items!!
        setSize(size - 1)
        // The last node fills the hole. It sifts up if smaller than its new parent, otherwise
        // down.
        if (i < size) {
            swap(i, size)
            val parent = (i - 1) / 2
            if (i > 0 && items[i]!! < (items[parent]!!)) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        // The removed node now sits at the old last slot. That slot is cleared and the node
        // detached with index -1.
        val result = items[size]!!
        result.node = null
        result.index = -1
        items[size] = null
        return result
    }

    fun pollSynchronized(): T? {
        return synchronized(this) {
            if (size > 0) {
                removeAt(0)
            } else {
                null
            }
        }
    }

    companion object {
        private val sizeUpdater: AtomicIntegerFieldUpdater<IndexedHeap<*>> = AtomicIntegerFieldUpdater.newUpdater(
            IndexedHeap::class.java,
            "_size"
        )
    }
}
