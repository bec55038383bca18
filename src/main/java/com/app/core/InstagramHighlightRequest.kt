package com.app.core

/**
 * Factory for Instagram /s/ links, which open a story highlight.
 */
class InstagramHighlightRequest : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return StoryHighlightParser(url)
    }
}
