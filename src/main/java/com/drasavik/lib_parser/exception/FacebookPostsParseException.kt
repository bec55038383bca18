/*
 * Unchecked wrapper that always takes a message together with its originating cause.
 */
package com.drasavik.lib_parser.exception

class FacebookPostsParseException(message: String, cause: Throwable) : RuntimeException(message, cause)
