/*
 * Walks a BooleanArray from front to back with a cursor. A read past the end undoes the increment
 * and rethrows as NoSuchElementException, so hasNext stays false.
 */
package com.app.core

internal class BooleanArrayIterator(array: BooleanArray) : BooleanIterator() {
    private val array: BooleanArray = array

    private var index: Int = 0

    override fun hasNext(): Boolean {
        return (this.index < this.array.size)
    }

    override fun nextBoolean(): Boolean {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index -= 1
            throw NoSuchElementException(e.message)
        }
    }
}
