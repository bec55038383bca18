/*
 * Read-only collection view of a ByteArray as unsigned bytes. Membership compares raw bytes, and
 * iteration converts each stored byte with toUByte.
 */
package com.app.core

class UByteArray(private val storage: ByteArray) : Collection<UByte> {
    override val size: Int
        get() = storage.size

    override fun contains(element: UByte): Boolean {
        // toByte keeps the bit pattern, so 255u matches a stored -1.
        return storage.contains(element.toByte())
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        // An empty argument yields true.
        return elements.all { contains(it) }
    }

    override fun isEmpty(): Boolean {
        return storage.size == 0
    }

    override fun iterator(): Iterator<UByte> {
        return iteratorOf(storage)
    }

    companion object {
        @JvmStatic
        fun iteratorOf(arr: ByteArray): Iterator<UByte> {
            return UByteArrayIterator(arr)
        }
    }

    private class UByteArrayIterator(array: ByteArray) : Iterator<UByte> {
        private var index: Int = 0

        private val array: ByteArray = array

        override fun hasNext(): Boolean {
            return this.index < this.array.size
        }

        override fun next(): UByte {
            return nextUByte()
        }

        fun nextUByte(): UByte {
            val current: Int = this.index
            // The bound is checked before reading, so the index never moves past the end, even
            // after a failed call.
            if (current >= array.size) {
                throw NoSuchElementException(this.index.toString())
            }
            this.index = current + 1
            return array[current].toUByte()
        }
    }
}
