/*
 * Receives calls from page JavaScript and posts each reported video URL as a WebsiteEntry on the
 * event bus; log only forwards page messages to the logger.
 */
package com.aldenex.js

import android.webkit.JavascriptInterface
import com.app.core.EventBusHelper
import com.app.core.Logger3
import com.app.core.WebsiteEntry

class JSInterface {
    // Method names are called by name from the page's JavaScript.
    @JavascriptInterface
    fun a(website: String?, videoId: String?, videoType: String?, videoUrl: String?, width: Int) {
        // Any null site, id or URL drops the call without posting an event.
        if (website == null || videoId == null || videoUrl == null) {
            return
        }
        EventBusHelper.postEvent(WebsiteEntry(website, videoId, null, videoUrl, width))
    }

    @JavascriptInterface
    fun log(message: String?) {
        Logger3.logWithTag("Universal", message)
    }

    @JavascriptInterface
    fun a(url: String) {
        a(url, "")
    }

    @JavascriptInterface
    fun a(url: String, arg: String) {
        Logger3.log("$url : $arg")
        // A time suffix on the id keeps repeated posts distinct.
        EventBusHelper.postEvent(WebsiteEntry("fb", "Facebook_" + System.currentTimeMillis(), null, url, 1))
    }
}
