/*
 * A factory that builds an InstagramParser for every URL it is given.
 */
package com.app.core

import com.drasavik.lib_parser.parser.InstagramParser

class InstagramParserFactory : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return InstagramParser(url)
    }
}
