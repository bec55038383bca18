/*
 * Immutable record of a website listing: name, title, optional subtitle, URL and index.
 */
package com.app.core

class WebsiteEntry(
    val website: String, val title: String, val subtitle: String?,
    val url: String, val index: Int
) {

    companion object {

        private val VALUE_FIRST = 1
        private val VALUE_SECOND = 2

    }

}
