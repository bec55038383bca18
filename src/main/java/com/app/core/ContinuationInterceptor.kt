/*
 * Coroutine context element that wraps continuations and is found under its companion Key, or
 * under a polymorphic key whose base covers it. get and minusKey apply the same matching rule, so
 * a key that finds this element also removes it.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface ContinuationInterceptor : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Resumable<T>): Resumable<T>

    fun releaseInterceptedContinuation(continuation: Resumable<*>)

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // A polymorphic key matches when this interceptor's key is one of its sub keys
        if (key is PolymorphicKey<*, *>) {
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        return if (Key === key) this as E else null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is PolymorphicKey<*, *>) {
            // Removal needs both the sub key match and a successful cast; otherwise the context is
            // returned unchanged.
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (Key === key) EmptyCoroutineContext else this
    }
}
