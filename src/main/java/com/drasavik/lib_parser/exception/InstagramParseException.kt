/*
 * Unchecked exception that can be built from a message alone or from a message plus a cause.
 */
package com.drasavik.lib_parser.exception

class InstagramParseException : RuntimeException {

    constructor(message: String) : super(message) {

    }

    constructor(message: String, cause: Throwable) : super(message, cause) {

    }

}
