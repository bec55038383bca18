package com.drasavik.lib_parser.router

import com.app.core.VideoRequest
import com.drasavik.lib_base.router.DiffBusinessServiceBase

/**
 * Describe: 不同业务类别通用接口
 */
interface DiffBusinessService : DiffBusinessServiceBase {
    /**
     * 当前业务是否支持该解析内容类别
     */
    fun isBusinessSupported(target: VideoRequest?): Boolean
}
