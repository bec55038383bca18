/*
 * Ignores the passed throwable and signals completion to the listener.
 */
package com.app.core

class CancelHandler4(private val job: CompletionListener) : CancelHandler2() {

    override fun invoke(e: Throwable?) {

        job.onComplete()

    }

}
