package com.app.core

/**
 * Loads and caches the ad of one ad unit id. The loaded ad goes into adViews, the map its
 * AdStorage shares with every loader, under adId; adIds is the priority group the id belongs to.
 */
abstract class BaseLoadTask<T>(
    open val adId: String,
    open val adIds: Array<String>?,
    open val adViews: MutableMap<String, T?>
) {

    abstract fun isLoading(): Boolean

    /**
     * Starts one ad request for adId.
     */
    abstract fun load()

    abstract fun hasAd(): Boolean

    open fun canLoad(): Boolean = true

    /**
     * True once the loader has given up after repeated failures; no further load is started then.
     */
    open fun isMaxReloadReached(): Boolean = false

    /**
     * Called with true right before load(). Subclasses keep their own loading state.
     */
    open fun setLoading(isLoading: Boolean) {
    }

    /**
     * Starts a load unless an ad is cached, a load is running, or loading is not allowed.
     */
    fun loadIfNeeded() {
        if (hasAd() || isLoading() || !canLoad() || isMaxReloadReached()) {
            return
        }
        setLoading(true)
        load()
    }

    /**
     * Refills the cache once the shown ad has been dropped from it.
     */
    fun onAdShown() {
        loadIfNeeded()
    }

    /**
     * Requests a fresh ad even if one is cached, unless a load is already running.
     */
    fun reloadAd() {
        if (isLoading() || isMaxReloadReached()) {
            return
        }
        setLoading(true)
        load()
    }

    /**
     * Counts a click on this id's ad for today and returns the new count.
     */
    fun addAdIdNum(): Int = incrementAdClickCount(adId)
}
