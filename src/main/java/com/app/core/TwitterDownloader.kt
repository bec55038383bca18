package com.app.core

/**
 * Factory for Twitter status links.
 */
class TwitterDownloader : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return TwitterParser(url)
    }
}
