package com.brivevan.parser.exception

/**
 * Thrown by the YouJizz previewer when a page cannot be previewed; the message is the page URL.
 */
class YouJizzPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
