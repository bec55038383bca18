/*
 * Unchecked exception built with no arguments, so it holds no message and no cause.
 */
package com.drasavik.lib_parser.exception

class TiktokParseException : java.lang.RuntimeException {


    constructor()


}
