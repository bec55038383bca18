package com.app.core

/**
 * Creates a loader for a path.
 */
interface DataSourceFactory {
    /**
     * Implementations may narrow the return type, as UrlDataSourceFactory does.
     */
    fun create(path: String): DataSource2
}
