package com.brivevan.parser.exception

/**
 * Thrown by the PornHub previewer when a page cannot be previewed; the message is the page URL.
 */
class PornHubPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
