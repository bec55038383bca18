/*
 * Exposes, as an ARouter service, the business key and parameters read from remote configuration,
 * and decides whether a video request is supported from its concrete type and whether one specific
 * app is installed.
 */
package com.aldenex.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.core.AppLauncher
import com.app.core.DefaultUrlLoaderFactory
import com.app.core.RemoteConfigManager
import com.app.core.UrlRequestFactory2
import com.app.core.UrlSourceFactory
import com.app.core.VideoRequest
import com.drasavik.lib_parser.router.DiffBusinessService

/**
 * Describe: 当前业务服务
 */

@Route(path = "/home/business_supported")
class DiffBusinessServiceImpl : DiffBusinessService {
    /**
     * No setup is needed; every getter reads the shared configuration on each call.
     */
    override fun init(context: Context?) {

    }

    override fun getBusinessKey(): String? {
        return RemoteConfigManager.adDrawerConfig
    }

    override fun isBusinessSupported(target: VideoRequest?): Boolean {
        // Each of the three factory types is supported only while the named app is absent, so with
        // it installed a UrlSourceFactory gets false; the inner return exits directly.
        return when (target) {
            is UrlRequestFactory2,
            is DefaultUrlLoaderFactory,
            is UrlSourceFactory -> {
                // 已安装对应应用时，这些类别交由该应用处理
                return !AppLauncher.isInstalled("com.brivevan.facebook.video.downloader")
            }
            else -> {
                // Any other type, including null, is always supported.
                true
            }
        }
    }

    override fun getBusinessParams(): Map<String, Any>? {
        return RemoteConfigManager.defaultConfig
    }

}
