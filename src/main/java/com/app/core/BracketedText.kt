package com.app.core

/**
 * A marker whose string form is its text surrounded by angle brackets.
 */
internal class BracketedText(@JvmField val text: String) {
    override fun toString(): String = "<$text>"
}
