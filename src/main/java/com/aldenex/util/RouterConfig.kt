package com.aldenex.util

import android.webkit.WebSettings
import com.drasavik.lib_base.BaseApp

/**
 * What FeatureServiceImpl hands the parser module: the browser's user agent (the WebView default)
 * and the extra request headers, of which there are none (null).
 */
object RouterConfig {
    @JvmField
    val instance: RouterConfig = this

    fun getUserAgent(): String? = WebSettings.getDefaultUserAgent(BaseApp.ctx())

    fun getRequestHeaders(): Map<String, Any>? = null
}
