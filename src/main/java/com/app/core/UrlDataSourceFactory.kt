/*
 * Builds a new UrlDataSource for each path, narrowing the interface's return type.
 */
package com.app.core

class UrlDataSourceFactory : DataSourceFactory {
    override fun create(url: String): UrlDataSource {
        return UrlDataSource(url)
    }
}
