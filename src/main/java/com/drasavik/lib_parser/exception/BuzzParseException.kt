/*
 * Unchecked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.drasavik.lib_parser.exception

class BuzzParseException : java.lang.RuntimeException {


    constructor()


}
