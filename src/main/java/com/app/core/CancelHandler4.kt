package com.app.core

class CancelHandler4(private val job: CompletionListener) : CancelHandler() {

    override fun OooO0o0(e: Throwable?) {

        job.onComplete()

    }

}
