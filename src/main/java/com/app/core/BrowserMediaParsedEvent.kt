package com.app.core

/**
 * A media file found by the browser, to be stored at path and downloaded by IGCoreService.
 * sourceUrl is the page it was found on.
 */
data class BrowserMediaParsedEvent(
    val url: String?,
    val title: String?,
    val thumbnail: String?,
    val path: String?,
    val mediaType: Int,
    val source: String?,
    val sourceUrl: String?
)
