package com.brivevan.parser.exception

/**
 * Thrown by the Xhamster previewer when a page cannot be previewed; the message is the page URL.
 */
class XhamsterPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
