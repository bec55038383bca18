package com.app.core

/**
 * A cancel handler that resumes its Unit continuation with success, whatever cause it receives.
 */
private class ResumeOnCancel(
    private val continuation: Resumable<Unit>
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        continuation.resumeWith(Result.success(Unit))
    }
}
