/*
 * ARouter provider contract for user agent and request headers.
 */
package com.drasavik.lib_base.router

import com.alibaba.android.arouter.facade.template.IProvider

interface FeatureServiceBase : IProvider {
    fun getUserAgent(): String?
    fun getRequestHeaders(): Map<String, Any>?
}
