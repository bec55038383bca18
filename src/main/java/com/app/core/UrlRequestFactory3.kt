/*
 * Creates a new parser instance for the given URL on every create call.
 */
package com.app.core

class UrlRequestFactory3 : DataSourceFactory {
    override fun create(url: String): YouJizzParser {
        return YouJizzParser(url)

    }


}
