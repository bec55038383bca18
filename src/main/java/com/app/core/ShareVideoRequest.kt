package com.app.core

/**
 * Factory for Facebook share/v/ links, which lead to a video page.
 */
class ShareVideoRequest : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return UrlSource(url)
    }
}
