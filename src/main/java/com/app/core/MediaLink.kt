/*
 * Holds a media url with an optional cached flag and title. Only the url and the flag can be read
 * back, and the one-argument constructor leaves cached false and title null.
 */
package com.app.core

class MediaLink {
    private var url: String? = null
    private var cached = false
    private var title: String? = null

    constructor(url: String?) {
        this.url = url
    }

    constructor(url: String, isCached: Boolean, title: String?) {
        this.url = url
        cached = isCached
        this.title = title
    }

    fun isCached(): Boolean {
        return cached
    }

    fun getUrl(): String? {
        return url
    }
}
