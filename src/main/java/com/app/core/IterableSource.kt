package com.app.core

/**
 * Source of elements that can be iterated with [iterator].
 *
 * @param T the type of elements provided by the iterator.
 */
interface IterableSource<out T> {
    /**
     * Returns an iterator over the elements of this object.
     */
    public operator fun iterator(): Iterator<T>
}
