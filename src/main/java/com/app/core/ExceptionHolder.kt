/*
 * Wraps a throwable with a handled flag kept as an int, 0 or 1, that is read and set atomically,
 * so it can be shared across threads.
 */
package com.app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ExceptionHolder(
    @JvmField val cause: Throwable, handled: Boolean = false
) {
    // Updated only through HANDLED_UPDATER, which looks the field up by name
    @Volatile
    private var _handled = if (handled) 1 else 0

    private companion object {
        val HANDLED_UPDATER: AtomicIntegerFieldUpdater<ExceptionHolder> =
            AtomicIntegerFieldUpdater.newUpdater(ExceptionHolder::class.java, "_handled")
    }

    val isHandled: Boolean get() = HANDLED_UPDATER.get(this) != 0


    /**
     * Returns true only for the first caller that moves the flag from 0 to 1; later calls, or a
     * holder built with handled = true, get false.
     */
    fun makeHandled() = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = this::class.java.simpleName + "[" + cause + "]"

}
