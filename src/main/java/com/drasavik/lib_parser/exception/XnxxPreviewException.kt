/*
 * Unchecked exception for preview failures, always built from a message and a cause.
 */
package com.drasavik.lib_parser.exception

class XnxxPreviewException(message: String, cause: Throwable) : RuntimeException(message, cause)
