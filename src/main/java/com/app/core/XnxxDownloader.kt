package com.app.core

/**
 * Factory for xnxx video pages.
 */
class XnxxDownloader : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return XnxxParser(url)
    }
}
