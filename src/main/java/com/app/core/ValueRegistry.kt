/*
 * Holds one process-wide mutable set of strings with no synchronization.
 */
package com.app.core

internal object ValueRegistry {
    val registry: MutableSet<String> = mutableSetOf()
}
