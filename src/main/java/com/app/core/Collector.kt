/*
 * Declares a single-method suspending receiver of values, usable as a lambda.
 */
package com.app.core

fun interface Collector<in T> {
    suspend fun emit(value: T)
}
