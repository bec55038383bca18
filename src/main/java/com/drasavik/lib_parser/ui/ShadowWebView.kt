/*
 * Configures a WebView subclass at construction: drawing cache on, a white background, focusable,
 * scrollbars hidden, and settings for storage, zoom, wide viewport and JavaScript with image
 * loading turned off. The companion builds the user agent string it sends.
 */
package com.drasavik.lib_parser.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.ViewCompat
import com.drasavik.lib_parser.R

class ShadowWebView(context: Context) : WebView(context) {
    init {
        setAlwaysDrawnWithCacheEnabled(true)
        setAnimationCacheEnabled(true)
        setDrawingCacheBackgroundColor(Color.TRANSPARENT)
        setDrawingCacheEnabled(true)
        setWillNotCacheDrawing(false)
        setSaveEnabled(true)
        // The background is cleared here, and the white color set below then becomes this view's
        // background.
        ViewCompat.setBackground(this, null)
        ViewCompat.setBackground(getRootView(), null)

        setBackgroundColor(context.resources.getColor(R.color.white))
        isFocusable = true
        isFocusableInTouchMode = true

        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        isScrollbarFadingEnabled = true
        val s = getSettings()
        s.allowContentAccess = true
        s.allowFileAccess = true
        s.allowFileAccessFromFileURLs = false
        s.allowUniversalAccessFromFileURLs = false
        s.cacheMode = WebSettings.LOAD_DEFAULT
        s.databaseEnabled = true
        s.domStorageEnabled = true
        s.setGeolocationDatabasePath(context.filesDir.toString())
        s.setSupportZoom(true)    // 支持缩放
        s.builtInZoomControls = true
        s.displayZoomControls = false
        s.defaultTextEncodingName = "UTF-8"
        // Together with blockNetworkImage below, this keeps images from loading, so pages appear
        // without their pictures.
        s.loadsImagesAutomatically = false
        s.loadWithOverviewMode = true
        s.textZoom = 100 // 设置文本缩放的百分比
        s.useWideViewPort = true
        s.blockNetworkImage = true
        s.javaScriptEnabled = true
        // The companion getter builds a new string on each access, and it is read once here.
        s.userAgentString = userAgent
    }

    companion object {
        val userAgent: String
            get() {
                // Both branches put the device model into the same template and differ only in the
                // Android version text, chosen by whether the device runs API 23 (M) or later.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    "Mozilla/5.0 (Linux; U; Android 6.0.1; en-us; " + Build.MODEL + " Build/JOP24G) " +
                            "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
                } else {
                    "Mozilla/5.0 (Linux; U; Android 4.4; en-us; " + Build.MODEL + " Build/JOP24G) " +
                            "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"
                }
            }
    }
}
