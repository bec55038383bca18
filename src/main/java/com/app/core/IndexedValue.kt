/*
 * Immutable data class pairing a value with an integer index; equality compares both fields.
 */
package com.app.core

data class IndexedValue<T>(
    val index: Int,
    val value: T
)
