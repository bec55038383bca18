package com.brivevan.parser.exception

/**
 * Thrown by the Vimeo previewer when a page cannot be previewed; the message is the page URL.
 */
class VimeoPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
