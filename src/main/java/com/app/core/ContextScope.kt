package com.app.core

import kotlin.coroutines.CoroutineContext

class ContextScope(override val coroutineContext: CoroutineContext) : ContextProvider {
    override fun toString(): String =
        "CoroutineScope(coroutineContext=$coroutineContext)"
}
