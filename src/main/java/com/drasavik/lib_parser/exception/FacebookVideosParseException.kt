/*
 * Unchecked exception; its single constructor requires a message and a non-null cause.
 */
package com.drasavik.lib_parser.exception

class FacebookVideosParseException(message: String, cause: Throwable) : RuntimeException(message, cause)
