package com.app.core

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

/**
 * Checks that the current coroutine is still active, then yields to let other coroutines run.
 */
public suspend fun yieldIfNeeded() {
    // Throws CancellationException right away if cancelled, even in cases where yield would not
    // suspend.
    coroutineContext.ensureActive()
    yield()
}
