package com.app.core

class DefaultDataSourceFactory : DataSourceFactory {
    /**
     * Builds a new Vimeo previewer for the url on every call; nothing is cached.
     */
    override fun create(url: String): VimeoParser {
        return VimeoParser(url)
    }
}
