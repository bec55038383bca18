/*
 * Resumes a queued task's delegate continuation with the task's result by one of three paths:
 * handing the task to the delegate's dispatcher, running it on a thread-local event loop, or
 * resuming in place. dispatchResume picks the path from the resume mode, and resumeWithResult
 * turns the taken state into a Result, optionally wrapping the call in the resumed coroutine's
 * thread context. The suppressed visibility checks allow calls into kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.core

import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

internal fun <T> QueuedTask<T>.dispatchResume(mode: Int) {
    val delegate = delegate
    // Mode 4, or a cancellability mismatch with resumeMode, skips the dispatcher and resumes on
    // the current thread.
    val undispatched = mode == 4
    // 可分派的委托且取消模式一致时交给调度器
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) dispatcher.dispatch(context, this)
        else resumeInEventLoop()
    } else resumeWithResult(delegate, undispatched)
}

internal val Int.isCancellableMode get() = this == 1 || this == 2
internal val Int.isReusableMode get() = this == 2

internal fun <T> QueuedTask<T>.resumeWithResult(delegate: Resumable<T>, useCancel: Boolean) {
    // takeState is read once, and that state yields either a failure from getExceptionalResult or
    // a success value.
    val state = takeState()
    val exceptionally = getExceptionalResult(state)
    val result: Result<T> =
        if (exceptionally != null) Result.failure(exceptionally) else Result.success(getSuccessfulResult(state))
    if (useCancel) {
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        // 切换到被恢复协程的上下文
        val context = continuation.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) continuation.updateUndispatchedCompletion(
            context,
            oldValue
        ) else null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The thread context is restored unless an undispatched completion exists and declines
            // to clear it.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

private fun <T> QueuedTask<T>.resumeInEventLoop() {
    val eventLoop = EventLoopHolder.eventLoop
    // A loop already running on this thread gets the task queued instead of a nested resume, which
    // keeps the stack flat.
    if (eventLoop.isUnconfinedLoopActive) {
        // 事件循环已在运行时排队执行
        eventLoop.dispatchUnconfined(this)
    } else {
        // Otherwise this thread drives the loop: it resumes the task, then drains events queued
        // meanwhile, and the use count is decremented in finally even on failure.
        eventLoop.incrementUseCount(true)
        try {
            resumeWithResult(delegate, true)
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
