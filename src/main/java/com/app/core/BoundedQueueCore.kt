/*
 * A bounded lock-free queue packs its head index, tail index, frozen flag and closed flag into one
 * atomic long. It keeps elements in a power-of-two ring of atomic slots. Adders reserve a tail
 * slot by CAS and write the element afterwards, and removers advance the head by CAS. Once frozen,
 * no more adds or head moves happen here, and nextCopy hands out one shared double-capacity copy
 * that holds the pending items. A slot that was reserved but not yet written gets a Placeholder,
 * which the late adder fills through tryPutAt.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class BoundedQueueCore<E : Any>(
    private val capacity: Int,
    private val singleConsumer: Boolean
) {

    /**
     * Marks a reserved slot in a copy with the absolute index that its pending element belongs to.
     */
    class Placeholder(@JvmField val index: Int)

    private val mask: Int = capacity - 1
    private val array: AtomicReferenceArray<Any?> = AtomicReferenceArray(capacity)

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _state: Long = 0L

    init {
        // The head and tail each take 30 bits, with the tail stored above the head at a shift of
        // 30, so mask must fit in 30 bits.
        check(mask <= MAX_CAPACITY_MASK)
        // Capacity must be a power of two, so that `index and mask` maps an absolute index onto a
        // ring slot.
        check(capacity and mask == 0)
    }

    private fun allocateNext(state: Long): BoundedQueueCore<E> {
        // Indices stay absolute, so copying with next.mask keeps every element at the same logical
        // position in the doubled ring.
        val next = BoundedQueueCore<E>(2 * capacity, singleConsumer)
        // copy old items
        var index = ((state and HEAD_MASK) shr HEAD_SHIFT).toInt()
        val fence = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
        while ((index and mask) != (fence and mask)) {
            // A null slot was reserved by an adder that has not written yet, so it becomes a
            // Placeholder the adder can fill later.
            next.array[index and next.mask] = array[index and mask] ?: Placeholder(index)
            index++
        }
        // The copy takes the old head, tail and closed bit but is not frozen, so work can continue
        // on it.
        STATE.set(next, state.clearBits(FROZEN))
        return next
    }

    private fun nextOrAllocate(state: Long): BoundedQueueCore<E> {
        while (true) {
            val next = NEXT.get(this) as BoundedQueueCore<E>?
            if (next != null) return next
            // If another thread wins this CAS, its copy is read on the next pass and this
            // allocation is dropped.
            NEXT.compareAndSet(this, null, allocateNext(state))
        }
    }

    private fun tryPutAt(index: Int, element: E): BoundedQueueCore<E>? {
        val old = array[index and mask]
        // Writes only if the copy still waits for this exact index; null tells addLast to stop
        // following copies.
        if (old is Placeholder && old.index == index) {
            array[index and mask] = element
            return this
        }
        return null
    }

    private fun freeze(): Long {
        while (true) {
            val state = STATE.get(this)
            // Already frozen: returns the current state unchanged, so repeated calls are harmless.
            if (state and FROZEN != 0L) return state
            val frozen = state or FROZEN
            if (STATE.compareAndSet(this, state, frozen)) return frozen
        }
    }

    fun removeFirstOrNull(): Any? {
        while (true) {
            val state = STATE.get(this)
            // REMOVE_FROZEN signals that removal must go on in nextCopy().
            if (state and FROZEN != 0L) return REMOVE_FROZEN

            val fence = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
            val startIndex = ((state and HEAD_MASK) shr HEAD_SHIFT).toInt()
            if (fence and mask == startIndex and mask) return null

            // element at start index
            val first = array[startIndex and mask]
            if (first == null) {
                // A null slot with the head before the tail means an adder reserved it but has not
                // written yet.
                if (singleConsumer) return null // this queue has single consumer -- the queue is just empty
                continue // otherwise retry
            } else {
                // element at start index is not null
                if (first is Placeholder) {
                    return null // reserved for future add, meanwhile it is empty
                }

                val newHead = (startIndex + 1) and MAX_CAPACITY_MASK
                // try to move the start index while the state is unchanged (retry on fail)
                if (STATE.compareAndSet(this, state, state.updateHead(newHead))) {
                    // The slot is cleared only after the head moves, which lets a multi-consumer
                    // addLast see a slot that is still occupied.
                    array[startIndex and mask] = null
                    return first
                }
                // a single consumer finishes the removal, following frozen copies if needed
                if (singleConsumer) {
                    var cur = this
                    while (true) {
                        // tryPopFrom returns the next copy while the core is frozen and returns
                        // null once the head update succeeds.
                        cur = cur.tryPopFrom(startIndex, newHead) ?: return first // successfully removed
                    }
                }
                continue // otherwise, retry
            }
        }
    }

    fun nextCopy(): BoundedQueueCore<E> = nextOrAllocate(freeze())

    private fun tryPopFrom(startIndex: Int, endIndex: Int): BoundedQueueCore<E>? {
        while (true) {
            val state = STATE.get(this)
            val headIndex = ((state and HEAD_MASK) shr HEAD_SHIFT).toInt()
            // Frozen: the copy is returned so removeFirstOrNull repeats the head update there.
            if (state and FROZEN != 0L) return nextCopy()
            if (STATE.compareAndSet(this, state, state.updateHead(endIndex))) {
                array[headIndex and mask] = null
                return null
            }
        }
    }

    fun addLast(element: E): Int {
        while (true) {
            val state = STATE.get(this)
            // statusOf gives 2 when closed and 1 otherwise, so a frozen, open queue reports the
            // same code as ADD_NO_ROOM.
            if (state and (CLOSED_MASK + FROZEN) != 0L) return state.statusOf() // closed or frozen

            val tailIndex = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
            val head = ((state and HEAD_MASK) shr HEAD_SHIFT).toInt()
            val curSize = (tailIndex - head) and MAX_CAPACITY_MASK
            // check if queue is full
            if ((tailIndex + 2) and mask == head and mask) return ADD_NO_ROOM

            // with several consumers the tail slot may still hold an element that is being removed
            if (!singleConsumer) {
                val existing = array[tailIndex and mask]
                if (existing != null) {
                    // a large queue that is at most half full waits for the remover and retries
                    if (capacity >= MIN_ADD_SPIN_CAPACITY && curSize <= capacity shr 1) {
                        // Spins because the remover is expected to null the slot soon; small or
                        // fuller queues report no room instead.
                        continue
                    }
                    return ADD_NO_ROOM
                }
            }

            // try to change the index
            if (STATE.compareAndSet(this, state, state.updateFence((tailIndex + 1) and MAX_CAPACITY_MASK))) {
                // The element is written after the reservation, which is why readers may see null
                // or a Placeholder here.
                array[tailIndex and mask] = element

                // if the queue was frozen meanwhile, also put the element into the next copies
                var core = this
                while (true) {
                    if (STATE.get(core) and FROZEN == 0L) break
                    // A freeze after the reservation may have copied this slot as a Placeholder,
                    // so the element is pushed into each copy in turn.
                    core = core.nextCopy().tryPutAt(tailIndex, element) ?: break
                }

                return ADDED
            }
        }
    }


    fun close(): Boolean {
        while (true) {
            val state = STATE.get(this)
            if (state and CLOSED_MASK != 0L) return true // closed
            // Returns false only when the core is frozen and not yet closed; the closed bit
            // survives into copies.
            if (state and FROZEN != 0L) return false
            if (STATE.compareAndSet(this, state, state or CLOSED_MASK)) return true // closed
        }
    }


    fun size(): Int {
        val state = STATE.get(this)
        // Masking handles wrap-around: with head 0x3fffffff and tail 1, the size is (1 -
        // 0x3fffffff) and 0x3fffffff, which equals 2.
        return (((state and TAIL_MASK) shr TAIL_SHIFT).toInt() - ((state and HEAD_MASK) shr HEAD_SHIFT).toInt()) and
            MAX_CAPACITY_MASK
    }

    val isEmpty: Boolean
        get() {
            val state = STATE.get(this)
            return ((state and HEAD_MASK) shr HEAD_SHIFT).toInt() == ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
        }

    companion object {
        private val NEXT =
            AtomicReferenceFieldUpdater.newUpdater(
                BoundedQueueCore::class.java, Any::class.java, "_next"
            )
        private val STATE: AtomicLongFieldUpdater<BoundedQueueCore<*>> =
            AtomicLongFieldUpdater.newUpdater(BoundedQueueCore::class.java, "_state")

        fun Long.statusOf(): Int = if (this and CLOSED_MASK != 0L) 2 else 1

        @JvmField
        internal val REMOVE_FROZEN: BracketedText = BracketedText("REMOVE_FROZEN")

        fun Long.updateHead(newHead: Int): Long = clearBits(HEAD_MASK) or (newHead.toLong() shl HEAD_SHIFT)
        fun Long.updateFence(newFence: Int): Long = clearBits(TAIL_MASK) or (newFence.toLong() shl TAIL_SHIFT)
        fun Long.clearBits(bits: Long): Long = this and bits.inv()

        private const val MAX_CAPACITY_MASK = 0x3fffffff
        private const val HEAD_SHIFT = 0
        private const val HEAD_MASK = 0x3fffffffL
        private const val TAIL_SHIFT = 30
        private const val TAIL_MASK = 0xfffffffc0000000L
        private const val FROZEN = 0x1000000000000000L
        private const val CLOSED_MASK = 0x2000000000000000L
        private const val MIN_ADD_SPIN_CAPACITY = 1024
        private const val ADDED = 0
        private const val ADD_NO_ROOM = 1
    }
}
