package com.app.core

import java.util.Locale

/**
 * Formats a video duration given in seconds for the preview sheet: "m:ss" under an hour,
 * "h:mm:ss" from an hour up. Fractions of a second are dropped.
 */
object DurationFormatter2 {

    /**
     * The text must be a number of seconds, otherwise NumberFormatException is thrown.
     */
    fun format(seconds: String): String = format(seconds.toDouble())

    fun format(seconds: Double): String = format(seconds.toLong())

    fun formatDuration(seconds: Float): String = format(seconds.toLong())

    private fun format(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, secs)
        }
    }
}
