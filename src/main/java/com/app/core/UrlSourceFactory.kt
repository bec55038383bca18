/*
 * Implements VideoRequest by wrapping each given URL in a new UrlSource.
 */
package com.app.core

class UrlSourceFactory : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return UrlSource(url)
    }
}
