package com.app.core

/**
 * Asks IGCoreService to fetch the image at url and open it in the image viewer.
 */
data class BrowserImageEvent(
    val url: String
)
