/*
 * Ring-buffer cell access on arrays, plus a helper that wraps a shared value stream in a buffering
 * operator unless no extra buffer is requested.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.channels.BufferOverflow

@JvmField
internal val NO_VALUE_MARKER = Symbol("NO_VALUE")

/**
 * The index is masked with size minus one, so it wraps correctly only when the size is a power of
 * two; with size 8, index 10 maps to cell 2.
 */
private fun Array<Any?>.circularGet(index: Long): Any? = get(index.toInt() and (size - 1))

internal fun Array<Any?>.getCell(index: Long): Any? = circularGet(index)

internal fun Array<Any?>.setCell(index: Long, value: Any?) {
    circularSet(index, value)
}

private fun Array<Any?>.circularSet(index: Long, value: Any?) {
    set(index.toInt() and (size - 1), value)
}

public fun <T> SharedValueStream<T>.withBuffer(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): ValueStream<T> {
    // Capacities 0 and -3 with suspension need no extra buffer, so the stream is returned as is
    if ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) return this
    return BufferedFlowOperator(this, context, capacity, onBufferOverflow)
}
