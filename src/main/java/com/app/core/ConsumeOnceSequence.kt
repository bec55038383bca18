package com.app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Wraps a given [sequence] and ensures that it can be consumed only once.
 */
class ConsumeOnceSequence<T>(sequence: IterableSource<T>) : IterableSource<T> {

    private val sequenceRef: AtomicReference<IterableSource<T>?> = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet hands the source to exactly one caller, even across threads. Every later call
        // throws.
        val sequence = sequenceRef.getAndSet(null)
        return sequence?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
    }
}
