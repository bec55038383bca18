/*
 * Live view of a MapBuilder's values: size, iteration, lookup, removal and clear all go straight
 * to the backing map, so changes show through both. Adding throws UnsupportedOperationException,
 * since a value alone has no key. Bulk removal and retention check mutability first, so a frozen
 * builder fails before the inherited element loop runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.core

import kotlin.collections.builders.MapBuilder

internal class MapValues<V>(private val backingMap: MapBuilder<*, V>) : BaseMutableCollection<V>() {

    override val size: Int get() = backingMap.size

    override fun iterator(): MutableIterator<V> = backingMap.valuesIterator()

    override fun contains(element: V): Boolean = backingMap.containsValue(element)

    override fun isEmpty(): Boolean = backingMap.isEmpty()

    override fun add(element: V): Boolean = throw UnsupportedOperationException()
    override fun remove(element: V): Boolean = backingMap.removeValue(element)
    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    override fun removeAll(elements: Collection<V>): Boolean {
        backingMap.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backingMap.clear()
    }
}
