package com.app.core

/**
 * Asks IGCoreService to open the video at url in the player.
 */
data class BrowserVideoEvent(
    val url: String,
    val title: String?
)
