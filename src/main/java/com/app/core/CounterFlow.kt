/*
 * A shared Int flow replaying one value, seeded with initialValue; addAndEmit, holding the
 * instance lock, emits OooOOo() plus the increment.
 */
package com.app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl

internal class CounterFlow(
    initialValue: Int
) : SharedFlowImpl<Int>(
    replay = 1,
    bufferCapacity = Int.MAX_VALUE,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
), ValueHolder<Int> {
    init {
        tryEmit(initialValue) // initial value is always emitted
    }

    fun addAndEmit(increment: Int) = synchronized(this) {
        tryEmit(OooOOo() + increment)
    }
}
