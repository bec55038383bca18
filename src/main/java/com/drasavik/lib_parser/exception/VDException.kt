/*
 * Unchecked exception that can be created from a message alone or from a message with a cause.
 */
package com.drasavik.lib_parser.exception

class VDException : RuntimeException {
    constructor(message: String) : super(message) {
    }

    constructor(message: String, cause: Throwable) : super(message, cause) {
    }

}
