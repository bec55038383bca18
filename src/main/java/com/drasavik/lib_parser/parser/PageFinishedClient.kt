/*
 * Records the WebView's final address after redirects on the shared event and, whenever a page
 * finishes loading, runs the event's script so the rendered HTML reaches the JavaScript bridge.
 */
package com.drasavik.lib_parser.parser

import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.core.WebEvent

class PageFinishedClient internal constructor(
    private val event: WebEvent,
    private val parser: FaceBookParser
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null) {
            event.webViewFinalUrl = view.url
            parser.evaluateJs(view, event.js)
        }
    }
}
