/*
 * Cancel handler that, when invoked, resumes the continuation from the job's state: with failure
 * carrying the cause for an ExceptionHolder, otherwise with success carrying the unwrapped value.
 */
package com.app.core

internal class ResumeOnCancellation<T>(
	private val continuation: CancellableContinuationImpl<T>
) : CancelHandler() {
	override fun onCancelled(cause: Throwable?) {
		val state = job.state
		if (state is ExceptionHolder) {
			continuation.resumeWith(Result.failure(state.cause))
		} else {
			@Suppress("UNCHECKED_CAST")
			val value = ResultUnwrapper.unwrap(state) as T
			continuation.resumeWith(Result.success(value))
		}
	}

	override fun invoke(p1: Any?): Any {
		onCancelled(p1 as Throwable?)
		return UnitValue.UNIT
	}
}
