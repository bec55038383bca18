package com.app.core

import com.drasavik.lib_parser.parser.IgStoriesParser

/**
 * Factory for Instagram stories links.
 */
class InstagramStoriesRequest : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return IgStoriesParser(url)
    }
}
