/*
 * Extends a thread-local element with copying its state and combining it with another context
 * element.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext

public interface ThreadContextElementSet<S> : ThreadLocalElement<S> {
    public fun copyState(): ThreadContextElementSet<S>
    public fun combineWith(other: CoroutineContext.Element): CoroutineContext
}
