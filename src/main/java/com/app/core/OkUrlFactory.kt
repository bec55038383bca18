/*
 * Creates a new XhamsterPreviewParser for each URL passed to create.
 */
package com.app.core

class OkUrlFactory : DataSourceFactory {
    override fun create(url: String): XhamsterPreviewParser {
        return XhamsterPreviewParser(url)
    }
}
