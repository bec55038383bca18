package com.app.core

/**
 * Posted when a banner or native ad load for adId ends, whether it loaded or failed.
 */
data class BannerLoadedEvent(
    val adId: String
)
