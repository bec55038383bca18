/*
 * Declares a three-argument function type usable as a lambda and as Function<R>.
 */
package com.app.core

fun interface TriFunction<P1, P2, P3, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
