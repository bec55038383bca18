/*
 * Unchecked exception built only from a message and the cause that triggered it.
 */
package com.drasavik.lib_parser.exception

class FacebookStoryParseException(message: String, cause: Throwable) : java.lang.RuntimeException(message, cause)
