/*
 * Returns a new FacebookVideoParser for each URL passed to createParser.
 */
package com.app.core

class UrlRequestFactory2 : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return FacebookVideoParser(url)
    }
}
