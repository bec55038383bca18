/*
 * Implements DataSourceFactory by wrapping each requested key in a new RedTubeSite.
 */
package com.app.core

/**
 * default parser factory
 */
class DefaultParserFactory : DataSourceFactory {
    override fun create(key: String): RedTubeSite {
        return RedTubeSite(key)
    }
}
