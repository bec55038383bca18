package com.app.core

/**
 * A 32-bit unsigned integer stored in an [Int].
 */
inline class UInt internal constructor(private val data: Int) : Comparable<UInt> {
    companion object

    override fun compareTo(other: UInt): Int = uintCompare(data, other.data)

    /** Decimal form of the unsigned value. */
    override fun toString(): String {
        // Masks to the low 32 bits, so stored -1 prints as 4294967295.
        return (data.toLong() and 0xffffffffL).toString()
    }
}
