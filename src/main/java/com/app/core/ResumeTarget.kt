/*
 * Declares a target with a CoroutineContext, resumable with any value or a JobElement, plus a
 * two-value matches check.
 */
package com.app.core

import kotlin.coroutines.CoroutineContext

public interface ResumeTarget<R> {
    public val context: CoroutineContext

    public fun resume(value: Any?)

    public fun resumeWithException(handle: JobElement)

    public fun matches(a: Any?, b: Any?): Boolean
}
