/*
 * Starts coroutines with cancellable resumption through the context's dispatcher. startCoroutine
 * resumes an existing continuation with Unit, while the extension first builds a coroutine from a
 * suspending lambda and its receiver; if starting throws, failCompletion hands the error to the
 * completion and then rethrows it.
 */
@file:OptIn(InternalCoroutinesApi::class)

package com.app.core

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

fun startCoroutine(continuation: Continuation<Unit>, completion: Continuation<*>) {
    try {
        continuation.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

fun <R, T> (suspend (R) -> T).startCoroutineWithHandler(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // createCoroutineUnintercepted only builds the coroutine; intercepted() routes its first
        // step through the dispatcher, and onCancellation is passed to the cancellable resume.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failCompletion(completion, e)
    }
}

// Reports the failure to the completion and rethrows it to the caller.
private fun failCompletion(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}
