/*
 * Cancellation holder passing the cause, possibly null, to the wrapped handler; toString shows
 * handler class and hex address.
 */
package com.app.core

internal class InvokeOnCancel(
    private val handler: CallbackWithError
) : BaseCallbackHolder() {
    override fun invoke(cause: Throwable?) = onCancel(cause)
    override fun onCancel(exception: Throwable?) = handler.invoke(exception)
    override fun toString() = "InvokeOnCancel[${ClassNames.simpleClassName(handler)}@${ClassNames.hexAddress(this)}]"
}
