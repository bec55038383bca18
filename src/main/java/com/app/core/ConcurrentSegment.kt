package com.app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

/**
 * Linked segment with two counters.
 *
 * Idea: We compress two 16-bit counters into one 32-bit atomic integer.
 * - The first counter is stored in the 16 lower bits and is incremented by [incrementCleaned].
 * - The second counter is stored in the 16 higher bits and is changed by
 *   [tryIncPointers] and [decrementPointers].
 *
 * The segment counts as logically removed when the whole value equals [segmentSize]
 * and the segment is not the tail.
 */
abstract class ConcurrentSegment<S : ConcurrentSegment<S>>(
    @JvmField val id: Long,
    prev: S?,
    pointers: Int
) : LinkedListNode<S>(prev), StateMarker {

    /**
     * Counter value at which this segment counts as removed.
     */
    abstract val segmentSize: Int

    // ---------------------- internal state ----------------------

    /**
     * Cleaned counter in the lower 16 bits, pointers counter in the higher 16 bits.
     */
    @Volatile
    private var cleanedAndPointers = pointers shl POINTERS_SHIFT

    /**
     * The whole int is compared, so this holds only with zero pointers and cleaned equal to
     * segmentSize. Example: segmentSize 32 and one pointer gives 65536 + 32, which is not 32.
     */
    override val isRemoved: Boolean get() = cleanedAndPointers.toLong() == segmentSize.toLong() && !isTail

    abstract fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext)

    // ---------------------- core algoritm ----------------------

    /**
     * Decrements pointers counter in a lock-free way.
     * It returns `true` if the counter then equals [segmentSize] and this segment is not the tail.
     */
    fun decrementPointers(): Boolean {
        // Subtracting 65536 lowers the high half only; the cleaned bits are unchanged.
        val updated = CLEANED_UPDATER.addAndGet(this, -POINTERS_INC)
        return updated.toLong() == segmentSize.toLong() && !isTail
    }

    /**
     * Increments pointers counter in a lock-free way only if this segment is not logically removed.
     * It returns `true` if the pointers were successfully incremented;
     * `false` when the counter equals [segmentSize] and this segment is not the tail.
     */
    fun tryIncPointers(): Boolean {
        while (true) {
            // Read the current `cleaned` value.
            val cur = CLEANED_UPDATER.get(this)
            // Is this segment logically removed?
            if (cur.toLong() == segmentSize.toLong() && !isTail) return false
            // Try to increment the `cleanedAndPointers` counter.
            if (CLEANED_UPDATER.compareAndSet(this, cur, cur + POINTERS_INC)) return true
        }
    }


    /**
     * Increments the cleaned counter in the lower 16 bits. The segment is unlinked when the whole
     * value reaches segmentSize, which requires no pointers.
     */
    fun incrementCleaned() {
        // Increment `cleanedAndPointers` counter.
        val updated = CLEANED_UPDATER.incrementAndGet(this)
        // Once the counter reaches segmentSize, remove this segment.
        if (updated.toLong() == segmentSize.toLong()) this.remove()
    }

    @Suppress("PrivatePropertyName")
    companion object {

        private val CLEANED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(ConcurrentSegment::class.java, "cleanedAndPointers")

        private const val POINTERS_SHIFT = 16
        /**
         * 65536, one unit of the pointers counter.
         */
        private const val POINTERS_INC = 1 shl POINTERS_SHIFT
    }
}
