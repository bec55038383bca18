/*
 * Declares a continuation that adds cancellation callbacks to Resumable: resume with a callback,
 * tryResume returning Any? beside completeResume taking a token, handler registration, resumes
 * scoped to a CoroutineDispatcher, and cancel with an optional cause.
 */
package com.app.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A continuation that can be cancelled and resumed with a cancellation callback.
 */
interface CancellableContinuation<in T> : Resumable<T> {

    fun resume(value: T, onCancellation: Function1<Throwable, UnitValue>?)


    fun tryResume(value: T, idempotent: Any?, onCancellation: Function1<Throwable, UnitValue>?): Any?


    fun completeResume(token: Any)


    fun invokeOnCancellation(handler: Function1<Throwable, UnitValue>)

    fun CoroutineDispatcher.resumeUndispatched(value: T)

    fun CoroutineDispatcher.resumeUndispatchedWithException(exception: Throwable)

    public fun cancel(cause: Throwable? = null): Boolean
}
