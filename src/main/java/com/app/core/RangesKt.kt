/*
 * Clamps Int and Long values to bounds and builds integer progressions.
 */
package com.app.core

fun coerceAtLeast(value: Int, minimumValue: Int): Int {
    return if (value < minimumValue) minimumValue else value
}


fun coerceAtLeast(value: Long, minimumValue: Long): Long {
    return if (value < minimumValue) minimumValue else value
}




fun coerceAtMost(value: Int, maximumValue: Int): Int {
    return if (value > maximumValue) maximumValue else value
}


fun coerceAtMost(value: Long, maximumValue: Long): Long {
    return if (value > maximumValue) maximumValue else value
}


public fun coerceIn(value: Long, minimumValue: Long, maximumValue: Long): Long {
    // An inverted range throws, e.g. coerceIn(5, 10, 1). Equal bounds return that bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}


public fun coerceIn(value: Int, minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (value < minimumValue) return minimumValue
    if (value > maximumValue) return maximumValue
    return value
}


/**
 * Steps by -1 and includes both ends: 3 downTo 1 gives 3, 2, 1, while 1 downTo 3 is empty.
 */
public infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosed(this, to, -1)
}


public infix fun Int.until(to: Int): IntRange {
    // Excludes to, so 0 until 3 is 0..2. When to is Int.MIN_VALUE, to - 1 would wrap around to
    // Int.MAX_VALUE, so an empty range is returned instead.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}
