/*
 * Wraps a Long and compares and prints it as unsigned, so -1 ranks above every other value and
 * prints as 18446744073709551615.
 */
package com.app.core

@JvmInline value class UnsignedLong private constructor (private val value: Long) : Comparable<UnsignedLong> {
    companion object {}

    override operator fun compareTo(other: UnsignedLong): Int {
        return java.lang.Long.compareUnsigned(value, other.value)
    }

    override fun toString(): String {
        return java.lang.Long.toUnsignedString(value)
    }
}
