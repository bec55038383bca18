package com.app.core

/**
 * Builds the parser for a url that matched this factory's pattern in ParserManager or SiteRules.
 */
interface VideoRequest {
    fun createParser(url: String): BaseParser
}
