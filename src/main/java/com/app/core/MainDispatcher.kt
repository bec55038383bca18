@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.core

import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.isMissing

/**
 * Chooses the [Delay] for delayed dispatches: the main dispatcher when the
 * "kotlinx.coroutines.main.delay" property is set and it supports delays, else [DefaultExecutor].
 */
object MainDispatcher {
    private val mainDelayEnabled = kotlinx.coroutines.internal.systemProp("kotlinx.coroutines.main.delay", false)
    val dispatcher: Delay = createDispatcher()

    private fun createDispatcher(): Delay = if (!mainDelayEnabled) DefaultExecutor else {
        val main = kotlinx.coroutines.Dispatchers.Main
        if (main.isMissing() || main !is Delay)
            DefaultExecutor
        else
            main
    }
}
