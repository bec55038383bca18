/*
 * A deferred value that also accepts offered values or closing with a cause, each returning a
 * Boolean.
 */
package com.app.core

interface ValueSink<T> : DeferredValue<T> {
    fun offerValue(value: T): Boolean

    fun closeWithCause(cause: Throwable): Boolean
}
