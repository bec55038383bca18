/*
 * Helpers for random ranges. checkRangeNotEmpty throws unless until > from, and floorLog2 gives
 * the index of the highest set bit, so 8 gives 3 and 0 gives -1.
 */
package com.app.core

fun emptyRangeMessage(from: Any, until: Any): String {
    return ("Random range is empty: [" + from + ", " + until + ").")
}

fun checkRangeNotEmpty(from: Int, until: Int) {
    if (!(until > from)) {
        val message: String = emptyRangeMessage(from, until)
        throw IllegalArgumentException(message.toString())
    }
}

fun floorLog2(value: Int): Int {
    return (31 - Integer.numberOfLeadingZeros(value))
}

// Top `count` bits of input, or 0 when count is 0
fun takeHighBits(input: Int, count: Int): Int {
    return ((input ushr (32 - count)) and (-count shr 31))
}
