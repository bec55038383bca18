/*
 * Collector whose emit throws pendingThrowable, so that field must be set first.
 */
package com.app.core

internal class ThrowableEmitter : Collector<Any> {
    @JvmField
    var pendingThrowable: Throwable? = null

    override suspend fun emit(value: Any) {
        throw pendingThrowable!!
    }
}
