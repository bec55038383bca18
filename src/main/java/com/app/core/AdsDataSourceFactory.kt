package com.app.core

class AdsDataSourceFactory : DataSourceFactory {
    /**
     * Builds a new YouPorn previewer for the url on every call; nothing is cached.
     */
    override fun create(url: String): YouPornPreviewParser {
        return YouPornPreviewParser(url)
    }
}
