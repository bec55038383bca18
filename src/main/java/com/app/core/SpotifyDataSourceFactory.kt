package com.app.core

class SpotifyDataSourceFactory : DataSourceFactory {
    /**
     * Builds a new Xnxx previewer for the url on every call; nothing is cached.
     */
    override fun create(url: String): XnxxPreviewParser {
        return XnxxPreviewParser(url)
    }
}
