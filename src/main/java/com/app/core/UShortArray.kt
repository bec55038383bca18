/*
 * Presents a ShortArray as a read-only Collection of UShort over the same array, converting each
 * element as it is read.
 */
package com.app.core

@JvmInline
value class UShortArray(public val storage: ShortArray) : Collection<UShort> {
    /** Returns the number of elements in the array. */
    public override val size: Int get() = storage.size

    override fun iterator(): Iterator<UShort> = ElementIterator(storage)

    /**
     * UShort and Short share the same 16 bits, so 65535u converts to -1 and matches a stored -1.
     */
    override fun contains(element: UShort): Boolean {
        return storage.contains(element.toShort())
    }

    override fun containsAll(elements: Collection<UShort>): Boolean {
        // Any element that is not a UShort makes the result false.
        return (elements as Collection<*>).all { it is UShort && contains(it) }
    }

    override fun isEmpty(): Boolean = this.size == 0

    private class ElementIterator(private val array: ShortArray) : Iterator<UShort> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        /**
         * Past the end it throws NoSuchElementException carrying the index, which equals the array
         * size.
         */
        override fun next(): UShort =
            if (index < array.size) array[index++].toUShort() else throw NoSuchElementException(index.toString())
    }
}
