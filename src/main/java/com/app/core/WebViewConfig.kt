package com.app.core

import android.os.Build

/**
 * WebView facts about the device. Huawei devices keep their WebView data under app_hws_webview, so
 * BaseApp checks that lock file too when the device is a Huawei.
 */
object WebViewConfig {

    @JvmStatic
    val isHwsEnabled: Boolean
        get() = "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
}
