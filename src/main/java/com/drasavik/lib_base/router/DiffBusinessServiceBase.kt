package com.drasavik.lib_base.router

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Describe: 不同业务类别通用接口
 */
interface DiffBusinessServiceBase : IProvider {

    /**
     * 当前业务KEY
     */
    fun getBusinessKey(): String?

    /**
     * 当前业务参数
     */
    fun getBusinessParams(): Map<String, Any>?
}
