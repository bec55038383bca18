/*
 * Unchecked exception for parser failures, always built from a message and a cause.
 */
package com.drasavik.lib_parser.exception

class XnxxParseException(message: String, cause: Throwable) : RuntimeException(message, cause)
