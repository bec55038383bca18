/*
 * Walks a ByteArray from front to back with a cursor. A read past the end restores the index and
 * rethrows as NoSuchElementException.
 */
package com.app.core

internal class ByteArrayIterator(array: ByteArray) : ByteIterator() {
    private val array: ByteArray = array

    private var index: Int = 0

    override fun hasNext(): Boolean {
        return (this.index < this.array.size)
    }

    override fun nextByte(): Byte {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index -= 1
            throw NoSuchElementException(e.message)
        }
    }
}
