/*
 * Handler node that, when invoked, resumes its continuation with continuation.wrapCause(job); the
 * passed cause is not used.
 */
package com.app.core

class ResumeOnCancel2(@JvmField val continuation: CancellableContinuationImpl<*>) :
    BaseNode() {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        continuation.resumeWithCause(continuation.wrapCause(job))
    }
}
