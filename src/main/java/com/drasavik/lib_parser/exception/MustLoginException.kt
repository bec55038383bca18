/*
 * Unchecked exception whose only constructor takes a message and a non-null cause.
 */
package com.drasavik.lib_parser.exception

class MustLoginException(message: String, cause: Throwable) : RuntimeException(message, cause)
