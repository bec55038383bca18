/*
 * Read-only iteration over a LongArray that yields each element as an UnsignedLong, built from the
 * element's unwrap() result.
 */
package com.app.core

internal abstract class LongArrayCollection : Collection<UnsignedLong> {
    companion object {

        @JvmStatic
        fun createIterator(array: LongArray): Iterator<UnsignedLong> {
            return LongArrayIterator(array)
        }
    }

    /**
     * A single forward cursor serves both next and nextLong.
     */
    private class LongArrayIterator(
        private val array: LongArray,
    ) : MutableIterator<UnsignedLong> {
        private var cursor = 0

        override fun hasNext(): Boolean {
            return cursor < array.size
        }

        override fun next(): UnsignedLong {
            return nextLong().let { UnsignedLong.of(it) }
        }

        fun nextLong(): Long {
            // The exception message is the cursor index at which iteration ran past the end.
            if (cursor >= array.size) throw NoSuchElementException(cursor.toString())
            return array[cursor++].unwrap()
        }

        override fun remove() {
            throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
