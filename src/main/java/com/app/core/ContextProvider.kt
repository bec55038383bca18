/*
 * Exposes a coroutine context that implementers supply through one property.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext

interface ContextProvider {
    public val context: CoroutineContext
}
