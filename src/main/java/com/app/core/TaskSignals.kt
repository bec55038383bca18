/*
 * Holds two named BracketedText sentinels and converts milliseconds to nanoseconds and back,
 * clamping results to zero through Long.MAX_VALUE.
 */
package com.app.core

internal object TaskSignals {
    private const val SCALE = 1_000_000L

    val removedTask: BracketedText = BracketedText("REMOVED_TASK")
    val closedEmpty: BracketedText = BracketedText("CLOSED_EMPTY")

    fun millisToNanos(millis: Long): Long =
        when {
            millis <= 0L -> 0L
            // Larger inputs would overflow when multiplied by SCALE.
            millis >= Long.MAX_VALUE / SCALE -> Long.MAX_VALUE
            else -> millis * SCALE
        }

    fun nanosToMillis(nanos: Long): Long = nanos / SCALE
}
