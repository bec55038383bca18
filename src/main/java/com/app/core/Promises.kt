package com.app.core

import kotlin.Result

/**
 * Returns the sink through the ValueSink interface, tied to session when one is given.
 */
fun <T> createPromise(session: Job? = null): ValueSink<T> = CompletableValue<T>(session)

/**
 * Completes [cv] with the value or the failure held by [value].
 */
fun <T> offerResult(cv: ValueSink<T>, value: Result<T>): Boolean =
    value.fold({ cv.offerValue(it) }, { cv.closeWithCause(it) })
