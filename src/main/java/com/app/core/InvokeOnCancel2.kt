/*
 * Adapts a function of the cancellation cause into a CancelHandler by forwarding each invoke to
 * it.
 */
package com.app.core

internal class InvokeOnCancel2(private val handler: Function1<Throwable, UnitValue>) : CancelHandler() {
    override fun invoke(cause: Throwable) {
        handler.invoke(cause)
    }
}
