package com.app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.withCoroutineContext

internal class DispatchedContinuation<in T>(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Resumable<T>
) : DispatchedTask<T>(-1), StackFrame, Resumable<T> {
    companion object {
        @Suppress("PrivatePropertyName")
        private val RESUSABLE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                DispatchedContinuation::class.java,
                Any::class.java,
                "_reusableCancellableContinuation"
            ) as AtomicReferenceFieldUpdater<DispatchedContinuation<*>, Any?>
    }

    /*
     * Reusability control for cancellable continuations:
     *
     * +----------------------------+--------------------------------------------+
     * |  _reusableCancellableCont. |  Meaning                                   |
     * +----------------------------+--------------------------------------------+
     * | null                       | Nothing to reuse                           |
     * +----------------------------+--------------------------------------------+
     * | CancellableContinuation    | Reusable instance is stored                |
     * +----------------------------+--------------------------------------------+
     * | REUSABLE_CLAIMED           | CC is in-use by current coroutine          |
     * +----------------------------+--------------------------------------------+
     * | Throwable                  | Postponed cancellation cause               |
     * +----------------------------+--------------------------------------------+
     */
    @Volatile
    private var _reusableCancellableContinuation: Any? = null // Has multiple meanings, see the table above

    @JvmField
    var _state: Any? = getUndefined()

    @JvmField
    val countOrElement = threadContextElements(context)

    override val context: CoroutineContext
        get() = continuation.context

    override val callerFrame: StackFrame?
        get() = continuation as? StackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    /** Returns the stored reusable instance, if any. */
    private fun getReusableCancellableContinuation(): CancellableContinuationImpl<*>? {
        return _reusableCancellableContinuation as? CancellableContinuationImpl<*>
    }

    /**
     * Tries to postpone cancellation if reusable CC is currently in [REUSABLE_CLAIMED] state.
     * Returns `true` if cancellation is (or previously was) postponed, `false` after clearing the slot otherwise.
     */
    public fun tryCancelWith(cause: Throwable): Boolean {
        while (true) { // lock-free loop
            val state = _reusableCancellableContinuation // Volatile read
            when {
                state == REUSABLE_CLAIMED -> {
                    if (RESUSABLE_UPDATER.compareAndSet(this, REUSABLE_CLAIMED, cause)) return true
                }

                state is Throwable -> return true
                else -> {
                    if (RESUSABLE_UPDATER.compareAndSet(this, state, null)) return false
                }
            }
        }
    }

    /**
     * Claims the reusable slot.
     * Returns the stored [CancellableContinuationImpl] if one was claimed, or `null` if the slot was empty.
     * Waits while the slot is claimed or holds a cancellation cause.
     */
    public fun claimReusableCancellableContinuation(): CancellableContinuationImpl<T>? {
        while (true) { // lock-free loop on _reusableCancellableContinuation
            when (val state = _reusableCancellableContinuation) {
                null -> { // Not used yet
                    RESUSABLE_UPDATER.set(this, REUSABLE_CLAIMED)
                    return null
                }

                is CancellableContinuationImpl<*> -> {
                    if (RESUSABLE_UPDATER.compareAndSet(this, state, REUSABLE_CLAIMED)) {
                        @Suppress("UNCHECKED_CAST")
                        return state as CancellableContinuationImpl<T>
                    }
                }

                REUSABLE_CLAIMED -> {
                    // Spin until the current claim is released
                }

                is Throwable -> {
                    // Spin until the postponed cancellation is taken
                }

                else -> error("Inconsistent state $state")
            }
        }
    }

    /**
     * Spins while the reusable slot is in the [REUSABLE_CLAIMED] state.
     */
    public fun awaitReusability() {
        while (_reusableCancellableContinuation === REUSABLE_CLAIMED) {
        }
    }

    /**
     * Stores [cancellable] into a claimed slot and returns `null`,
     * or clears the slot and returns the postponed cancellation cause.
     */
    public fun releaseClaimedReusableContinuation(cancellable: CancellableContinuation<*>): Throwable? {
        var state: Any?
        while (true) {
            state = _reusableCancellableContinuation
            if (state !== REUSABLE_CLAIMED) break
            if (RESUSABLE_UPDATER.compareAndSet(this, REUSABLE_CLAIMED, cancellable)) return null
        }

        if (state !is Throwable) {
            error("Inconsistent state $state")
        }
        require(RESUSABLE_UPDATER.compareAndSet(this, state, null))
        return state
    }

    /** Waits for the reusable slot and detaches the stored instance, if any. */
    public fun release() {
        awaitReusability()
        getReusableCancellableContinuation()?.detach()
    }

    override fun takeState(): Any? {
        val state = _state
        _state = getUndefined()
        return state
    }

    public val isReusable: Boolean
        get() = _reusableCancellableContinuation != null

    public fun dispatchWithValue(context: CoroutineContext, value: T) {
        _state = value
        resumeMode = 1
        dispatcher.`Oooo0`(context, this)
    }

    override fun resumeWith(o: Any?) {
        val context = continuation.context
        val state = ResultFactory.toState(o)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            resumeMode = 0
            dispatcher.`Oooo00o`(context, this)
        } else {
            val eventLoop = EventLoopHolder.currentEventLoop()
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 0
                eventLoop.dispatchUnconfined(this)
            } else {
                eventLoop.incrementUseCount(true)
                try {
                    withCoroutineContext(context, countOrElement) {
                        continuation.resumeWith(o)
                    }
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    }

    override val delegate: Resumable<T>
        get() = this

    override fun cancelResult(state: Any?, cause: Throwable) {
        if (state is CancelHandlerHolder) {
            state.handler.invoke(cause)
        }
    }

    override fun toString(): String =
        "DispatchedContinuation[$dispatcher, ${ClassNames.getSimpleName(continuation)}]"
}
