@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.core

import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Chooses the [Delay] for delayed dispatches: the main dispatcher when the
 * "kotlinx.coroutines.main.delay" property is set and it supports delays, else [DefaultExecutor].
 */
object MainDispatcher {
    private val mainDelayEnabled = getBoolean("kotlinx.coroutines.main.delay", false)
    val dispatcher: Delay = createDispatcher()

    private fun createDispatcher(): Delay = if (!mainDelayEnabled) DefaultExecutor else {
        val main = DispatchersHolder.getMain()
        if (main.isFailure || main !is Delay)
            DefaultExecutor
        else
            main
    }
}
