/*
 * Creates objects by class name through reflection, keeps one per name in a lock-guarded cache,
 * and holds mutable global token, device id, base URL and app key values.
 */
package com.app.core

object BizObjectRegistry {

    /** 缓存创建的对象 */
    private val bizCache = androidx.collection.ArrayMap<String, Any>()

    var token: String? = null

    var deviceId: String? = null

    var baseUrl: String? = null

    var appKey: String? = null

    fun <T> getBizObject(clazz:String): T? {
        val cache = bizCache
        var bizObject = synchronized(cache) { cache[clazz] }
        if (bizObject == null) {
            // 双重检查加锁，避免多次创建bizObject
            synchronized(cache) {
                bizObject = cache[clazz]
                if (bizObject == null) {
                    try {
                        // Creation repeats the lookup inside the lock so concurrent callers get
                        // one instance; a load or construction failure is logged, nothing is
                        // cached, null is returned and later calls retry.
                        val javaClass = Class.forName(clazz.toString())
                        bizObject= javaClass.newInstance()
                        cache.put(clazz, bizObject!!)
                    } catch (e: Exception) {
                        Logger3.e("getBizObject",e)
                    }
                }
            }
        }
        return bizObject as T?
    }
}
