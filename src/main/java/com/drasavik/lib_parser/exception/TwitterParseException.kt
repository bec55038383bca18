/*
 * Unchecked exception whose constructor always requires a message and the underlying cause.
 */
package com.drasavik.lib_parser.exception

class TwitterParseException(message: String, cause: Throwable) : RuntimeException(message, cause)
