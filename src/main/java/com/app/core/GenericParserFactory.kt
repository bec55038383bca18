/*
 * A factory that builds the same site parser class for every URL it is given.
 */
package com.app.core

class GenericParserFactory : VideoRequest {
    override fun createParser(url: String): BaseParser {
        return XvideosSite(url)
    }
}
