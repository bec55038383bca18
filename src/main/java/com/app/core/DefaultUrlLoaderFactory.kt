package com.app.core

class DefaultUrlLoaderFactory : VideoRequest {
    /**
     * Every URL gets a new Builder2; the URL is not checked here.
     */
    override fun createLoader(url: String): BaseParser {
        return Builder2(url)
    }
}
