package com.aldenex.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.core.BusinessConfig
import com.app.core.ParseTarget
import com.app.core.PrimaryExclusiveTarget
import com.app.core.SecondaryExclusiveTarget
import com.app.core.TertiaryExclusiveTarget
import com.drasavik.lib_base.utils.AppInstallUtils
import com.drasavik.lib_parser.router.DiffBusinessService

/**
 * Describe: 当前业务服务
 */

@Route(path = "/home/business_supported")
class DiffBusinessServiceImpl : DiffBusinessService {
    /**
     * Nothing to set up here, because the key and params are read from BusinessConfig on each
     * call.
     */
    override fun init(context: Context?) {

    }

    override fun getBusinessKey(): String? {
        return BusinessConfig.getKey()
    }

    /**
     * The three exclusive target types are refused while the app checked below is installed. Every
     * other target, including null, is supported.
     */
    override fun isBusinessSupported(target: ParseTarget?): Boolean {
        return when (target) {
            is PrimaryExclusiveTarget,
            is SecondaryExclusiveTarget,
            is TertiaryExclusiveTarget -> {
                // 已安装对应应用时，这些类别交由该应用处理
                return !AppInstallUtils.isAppInstalled("com.brivevan.facebook.video.downloader")
            }
            else -> {
                true
            }
        }
    }

    override fun getBusinessParams(): Map<String, Any>? {
        return BusinessConfig.getParams()
    }

}
