/*
 * Keeps four per-thread DecimalFormat slots, initially empty, and a debug flag set to false.
 */
package com.app.core

import java.text.DecimalFormat

object ThreadLocalFormats {
    private val formatters: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }

    val debug: Boolean = false
}
