package com.app.core

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Atomic array that grows on demand: writing past the end copies the elements
 * into a larger array.
 */
class GrowableArray<T>(initialCapacity: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(initialCapacity)

    /**
     * Returns the current capacity of the array.
     */
    fun size(): Int {
        return array.length()
    }

    /**
     * Returns the element at the specified position, or null if it is beyond the capacity.
     */
    fun getAt(index: Int): T? {
        val buffer = array
        // An index at or past capacity returns null instead of throwing; a negative index still
        // throws.
        return if (index < buffer.length())
            buffer[index]
        else null
    }

    fun setAt(index: Int, aValue: T) {
        val buffer = array
        val bufferLength = buffer.length()
        if (index < bufferLength) {
            buffer[index] = aValue
            return
        } else {
            // The new capacity is max(index + 1, capacity * 2): capacity 4 written at 5 gives 8,
            // written at 20 gives 21.
            val increasedBuffer =
                AtomicReferenceArray<T>(Math.max(index + 1, bufferLength * 2))
            for (i in 0 until bufferLength) increasedBuffer[i] = buffer[i]
            increasedBuffer[index] = aValue
            // Published only after the copy and the new value are in place, so readers of the new
            // array see all of them.
            array = increasedBuffer
        }
    }
}
