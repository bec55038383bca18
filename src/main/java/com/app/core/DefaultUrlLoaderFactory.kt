package com.app.core

class DefaultUrlLoaderFactory : VideoRequest {
    /**
     * Every URL gets a new FacebookPageParser; the URL is not checked here.
     */
    override fun createParser(url: String): BaseParser {
        return FacebookPageParser(url)
    }
}
