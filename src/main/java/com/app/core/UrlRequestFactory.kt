/*
 * A DataSourceFactory that wraps each given URL, unchanged, in a new LoadRequest.
 */
package com.app.core

class UrlRequestFactory : DataSourceFactory {

    override fun create(url: String): LoadRequest = LoadRequest(url)
}
