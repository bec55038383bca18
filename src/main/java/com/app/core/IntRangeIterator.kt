package com.app.core

import java.util.NoSuchElementException

class IntRangeIterator(start: Int, private val last: Int, private val step: Int) : IntIterator() {
    // Empty when the start already lies past the last value in the step's direction
    private var hasMore = if (step > 0) start <= last else start >= last
    /**
     * When empty, starting at last sends the first nextInt into the end branch, which throws.
     */
    private var nextValue = if (!hasMore) last else start
    override fun hasNext(): Boolean = hasMore
    override fun nextInt(): Int {
        val value = nextValue
        // The end is found by equality, so stepping must land exactly on last.
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            nextValue = step + value
        }
        return value
    }
}
