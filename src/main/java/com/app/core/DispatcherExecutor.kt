/*
 * Adapts a coroutine dispatcher to Executor, running each task inline when the dispatcher reports
 * that no dispatch is needed.
 */
package com.app.core

import java.util.concurrent.Executor

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatcherExecutor() : Executor {
    /**
     * Must be set before execute or toString is called, or the lateinit access throws.
     */
    lateinit var dispatcher: CoroutineDispatcher
    override fun execute(runnable: Runnable) { if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) dispatcher.dispatch(EmptyCoroutineContext, runnable) else runnable.run() }
    override fun toString(): String = dispatcher.toString()
}
