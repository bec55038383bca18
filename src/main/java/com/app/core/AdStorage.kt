package com.app.core

import java.util.Collections
import java.util.LinkedHashMap

/**
 * Keeps one cached ad per ad unit id and one loader per id that fills it. setHosts registers the
 * id groups (highest priority first) and starts loading them.
 */
abstract class AdStorage<T, L : BaseLoadTask<T>> {

    protected val adViews: MutableMap<String, T?> = Collections.synchronizedMap(LinkedHashMap())

    protected val loaders: MutableMap<String, L> = Collections.synchronizedMap(LinkedHashMap())

    protected abstract fun createLoader(
        adId: String,
        adIds: Array<String>?,
        adViews: MutableMap<String, T?>
    ): L

    /**
     * Creates a loader for each id not seen before, then loads every group.
     */
    fun setHosts(vararg groups: Array<String>) {
        for (adIds in groups) {
            for (adId in adIds) {
                if (loaders[adId] == null) {
                    loaders[adId] = createLoader(adId, adIds, adViews)
                }
            }
            loadAll(adIds)
        }
    }

    /**
     * Starts a load for each id of the group that has no cached ad and is not loading.
     */
    fun loadAll(adIds: Array<String>) {
        for (adId in adIds) {
            loaders[adId]?.loadIfNeeded()
        }
    }

    /**
     * The cached ad of the first id in the group that has one, or null. The ad stays cached.
     */
    fun getAd(adIds: Array<String>): T? {
        for (adId in adIds) {
            val ad = adViews[adId]
            if (ad != null) {
                return ad
            }
        }
        return null
    }
}
