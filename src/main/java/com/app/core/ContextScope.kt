/*
 * Coroutine scope that only wraps a given context and prints it from toString.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext

class ContextScope(override val coroutineContext: CoroutineContext) : kotlinx.coroutines.CoroutineScope {
    override fun toString(): String =
        "CoroutineScope(coroutineContext=$coroutineContext)"
}
