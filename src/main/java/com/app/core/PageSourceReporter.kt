package com.app.core

import com.drasavik.lib_parser.parser.InstagramParser
import java.util.Locale

/**
 * Keeps the page of a failed Instagram post parse in the parser's cache, for a random sample of
 * parsers; IGErrorSender sends the entry when the parser reports its error.
 */
object PageSourceReporter {
    fun report(html: String, parser: InstagramParser) {
        if (parser.isRandomlyChosen()) {
            parser.getMediaCache()[parser.hashCode()] = mapOf(
                "url" to parser.url,
                "html" to html,
                "timestamp" to System.currentTimeMillis(),
                "locale" to Locale.getDefault().country
            )
        }
    }
}
