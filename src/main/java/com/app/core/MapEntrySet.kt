/*
 * Read-only-for-add entry set view that forwards size, clear, contains, remove and iteration to
 * the backing MapBuilder. add and addAll always throw UnsupportedOperationException.
 */
package com.app.core

import kotlin.collections.builders.MapBuilder

internal class MapEntrySet<K, V>(
    private val backing: MapBuilder<K, V>,
) : AbstractEntrySet<Map.Entry<K, V>, K, V>() {

    override val size: Int get() = backing.size
    override fun clear() = backing.clear()
    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun contains(element: Map.Entry<K, V>): Boolean = backing.oO0o0ooo(element)

    override fun containsAll(elements: Collection<Any?>): Boolean = backing.oO0o0ooO(elements)

    override fun remove(element: Map.Entry<K, V>): Boolean = backing.OooOOOO(element)

    override fun iterator(): MutableIterator<Map.Entry<K, V>> = backing.oOo00O0O()

    override fun add(element: Map.Entry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // backing.oO0o0oOo() runs before the superclass bulk removal, which goes through
        // iterator() and remove.
        backing.oO0o0oOo()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        // backing.oO0o0oOo() also runs first here before the superclass retain logic.
        backing.oO0o0oOo()
        return super.retainAll(elements)
    }
}
