package com.brivevan.parser.exception

/**
 * Thrown by the YouPorn previewer when a page cannot be previewed; the message is the page URL.
 */
class YouPornPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
