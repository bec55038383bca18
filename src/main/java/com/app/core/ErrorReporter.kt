package com.app.core

import com.drasavik.lib_parser.parser.IgStoriesParser
import java.util.Locale

/**
 * Keeps the page of a failed Instagram stories parse in the parser's cache, for a random sample of
 * parsers; IGErrorSender sends the entry when the parser reports its error.
 */
object ErrorReporter {
    fun report(html: String, parser: IgStoriesParser) {
        if (parser.shouldSampleRandomly()) {
            parser.cache[parser.hashCode()] = mapOf(
                "url" to parser.url,
                "html" to html,
                "timestamp" to System.currentTimeMillis(),
                "locale" to Locale.getDefault().country
            )
        }
    }
}
