/*
 * Immutable data event holding one success flag, compared by value.
 */
package com.app.core

data class AdBurstDialogEvent(
    val success: Boolean
)
