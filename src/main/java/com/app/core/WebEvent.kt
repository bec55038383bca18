/*
 * Bundles a request's URL, script and optional user agent with a lock and condition, plus mutable
 * slots for content, final URL and WebView.
 */
package com.app.core

import android.webkit.WebView
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

/**
 * As a data class, equality and hash cover every property, so mutating content or webView changes
 * them.
 */
data class WebEvent(
    val url: String,
    val lock: Lock,
    var condition: Condition,
    val js: String,
    val ua: String? = null,
    var content: String? = null,
    var webViewFinalUrl: String? = null,
    var webView: WebView? = null
)
