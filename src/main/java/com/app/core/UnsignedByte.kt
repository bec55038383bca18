package com.app.core

/**
 * An unsigned 8-bit (1 byte) number.
 */
@JvmInline
value class UnsignedByte(private val value: Byte) : Comparable<UnsignedByte> {

    /**
     * Masking with 0xFF compares values as 0..255, so byte -1 ranks above 127.
     */
    override fun compareTo(other: UnsignedByte): Int =
        (value.toInt() and 0xFF).compareTo(other.value.toInt() and 0xFF)

    /** Returns a string representation of this unsigned byte number. */
    override fun toString(): String = value.toInt().and(0xFF).toString()

    companion object
}
