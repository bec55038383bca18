/*
 * Unchecked exception whose constructor always takes both a message and an underlying cause.
 */
package com.drasavik.lib_parser.exception

class ContentNotFoundException(message: String, cause: Throwable) : RuntimeException(message, cause)
