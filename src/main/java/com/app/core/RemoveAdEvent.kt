/*
 * Data event holding one ad identifier string, compared by value.
 */
package com.app.core

data class RemoveAdEvent(
    val adId: String
)
