/*
 * Exposes the Kotlin Pair constructor as a generic factory function.
 */
package com.app.core

public object PairFactory {
    public fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)
}
