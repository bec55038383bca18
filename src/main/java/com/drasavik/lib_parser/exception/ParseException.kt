/*
 * Checked exception with no message or cause; its simple name matches java.text.ParseException, so
 * imports decide which one is used.
 */
package com.drasavik.lib_parser.exception

class ParseException : Exception() {
}
