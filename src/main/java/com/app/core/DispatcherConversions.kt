package com.app.core

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl

/**
 * Reuses the dispatcher of a [DispatcherExecutor], otherwise wraps this executor.
 */
public fun Executor.asCoroutineDispatcher(): CoroutineDispatcher =
        (this as? DispatcherExecutor)?.dispatcher ?: ExecutorCoroutineDispatcherImpl(this)
