/*
 * Puts loaded native ads into a container view and keeps the ad with the lowest index in a
 * priority array on display. loadAd either attaches the first usable cached ad or attaches one
 * given id with a capped number of reload attempts. Both paths go through tryAttachAd, which
 * inflates a NativeAdView, fills it from the ad and swaps it into the container, tagging the
 * container with the shown index and the time. LoadTask instances made by createLoader request
 * ads, store them in the adViews map and record a per-id status in the shared adStatus map. A
 * click counts toward a per-id cap and then either posts RemoveAdEvent or reloads.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R
import java.util.Collections

object NativeAdLoader : AdStorage<NativeAd, NativeAdLoader.LoadTask>() {
    /**
     * Per ad id load state, shared with every LoadTask: 1 loading, 2 loaded, 3 failed; a missing
     * entry means no load has started.
     */
    private val adStatus = Collections.synchronizedMap(mutableMapOf<String, Int>())
    /**
     * Per ad id count of attachWithRetry calls that found no cached ad and started loads; once the
     * count passes 2, that id is no longer tried.
     */
    private val attachCount = Collections.synchronizedMap(mutableMapOf<String, Int>())


    /**
     * Returns true only when an ad view was actually attached to parent.
     */
    @JvmStatic
    fun loadAd(
        adIds: Array<String>,
        addId: String?,
        layout: Int,
        parent: ViewGroup,
        params: ViewGroup.LayoutParams
    ): Boolean {
        if (addId == null) {
            return attachFirstAvailable(adIds, layout, parent, params)
        } else {
            // The R.id.ad_reseted tag makes the reset run once per container view, so later calls
            // on the same container keep adding to the counts.
            if (parent.getTag(R.id.ad_reseted) == null) {
                resetAttachCounts(adIds)
                parent.setTag(R.id.ad_reseted, true)
            }

            return attachWithRetry(layout, parent, params, addId, adIds)
        }
    }


    /**
     * Example: if a container shows index 1, an ad at index 0 replaces it, while index 1 or 2
     * returns false; a container with no Int tag takes any ad.
     */
    private fun tryAttachAd(
        layout: Int,
        parentView: ViewGroup,
        ad: NativeAd,
        layoutParams: ViewGroup.LayoutParams,
        i: Int,
        adIds: Array<String>
    ): Boolean {
        // 只有当新广告的索引小于当前展示的索引时才替换
        return when (val currentIdx = parentView.getTag(R.id.add_id_index)) {
            is Int -> if (i < currentIdx) attachAd(
                layout,
                ad,
                parentView,
                layoutParams,
                i,
                adIds
            ) else false

            else -> attachAd(layout, ad, parentView, layoutParams, i, adIds)
        }
    }

    private fun attachAd(
        layout: Int,
        ad: NativeAd,
        parentView: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
        i: Int,
        adIds: Array<String>
    ): Boolean {
        // inflateAdView returns null only for a null ad, which yields false without touching the
        // container.
        val adView = inflateAdView(layout, ad, parentView) ?: return false
        return replaceAdView(adView, parentView, layoutParams, i, adIds)
    }

    private fun replaceAdView(
        adView: View,
        parentView: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
        i: Int,
        adIds: Array<String>
    ): Boolean {
        // Detaching first keeps addView from failing on a view that already has a parent.
        ViewUtils2.removeFromParent(adView)
        parentView.apply {
            // Finds the previous ad by the R.id.ad_native id that each attached view receives
            // below, so at most one ad view stays in the container.
            removeView(findViewById(R.id.ad_native))
            addView(adView, layoutParams)
            setTag(R.id.add_time, System.currentTimeMillis())
            // tryAttachAd reads this tag in later calls to compare priorities.
            setTag(R.id.add_id_index, i)
            Logger3.log("index:$i array:${adIds.contentToString()}")
            adView.id = R.id.ad_native
        }
        return true
    }

    private fun attachFirstAvailable(
        adIds: Array<String>,
        layout: Int,
        container: ViewGroup,
        layoutParams: ViewGroup.LayoutParams
    ): Boolean {
        // Ids are tried in array order and the loop stops at the first attach; ids at the click
        // cap or without a loaded ad are skipped.
        var isSuccess = false
        for (adId in adIds) {
            if (getAdClickCount(adId) < ParserSupport.maxClickCount()) {
                val ad = adViews[adId]
                // The !! requires a loader for every id that has a cached ad.
                if (ad != null && loaders[adId]!!.hasAd()) {
                    isSuccess = tryAttachAd(layout, container, ad, layoutParams, adIds.indexOf(adId), adIds)
                    if (isSuccess) {
                        loaders[adId]!!.onAdShown()
                        break
                    }
                }
            }
        }
        // Runs whether or not an ad was attached, so every id in the array gets a load call.
        loadAll(adIds)
        return isSuccess
    }

    private fun attachWithRetry(
        layout: Int,
        container: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
        addId: String,
        adIds: Array<String>
    ): Boolean {
        // An id at or above the click cap is never attached.
        val isOver = getAdClickCount(addId) >= ParserSupport.maxClickCount()
        if (isOver) {
            return false
        }

        val currentCount = attachCount[addId] ?: 0
        // Counts 0, 1 and 2 each allow a reload; the fourth miss, with count 3, returns false at
        // once.
        if (currentCount > 2) return false

        // When an ad is cached, the result is tryAttachAd's, and the inner return leaves the
        // function without changing attachCount.
        return adViews[addId]?.let { ad ->
            val index = adIds.indexOf(addId)
            return tryAttachAd(layout, container, ad, layoutParams, index, adIds)
        } ?: run {
            // No cached ad: start loads, record this miss and report failure.
            loadAll(adIds)
            attachCount[addId] = currentCount + 1
            false
        }
    }

    /**
     * The layout's root must be a NativeAdView, and the headline view must be a TextView, because
     * both casts are unconditional.
     */
    private fun inflateAdView(layout: Int, ad: NativeAd?, parentView: ViewGroup): View? {
        if (ad == null) return null

        return LayoutInflater.from(BaseApp.ctx())
            .inflate(layout, parentView, false)
            .let { it as NativeAdView }
            .apply {
                mediaView = findViewById(R.id.ad_media)
                headlineView = findViewById(R.id.ad_headline)
                bodyView = findViewById(R.id.ad_body)
                callToActionView = findViewById(R.id.ad_call_to_action)
                iconView = findViewById(R.id.ad_app_icon)

                // 设置标题
                (headlineView as TextView).text = ad.headline

                // 处理 body
                if (ad.body == null) {
                    // INVISIBLE keeps the body's space in the layout; a missing icon uses GONE
                    // below and collapses instead.
                    bodyView?.visibility = View.INVISIBLE
                } else {
                    bodyView?.visibility = View.VISIBLE
                    (bodyView as TextView).text = ad.body
                }

                // 处理 CallToAction
                if (ad.callToAction == null) {
                    callToActionView?.visibility = View.INVISIBLE
                } else {
                    callToActionView?.visibility = View.VISIBLE
                    (callToActionView as TextView).text = ad.callToAction
                }

                // 处理 icon
                if (ad.icon == null) {
                    iconView?.visibility = View.GONE
                } else {
                    (iconView as ImageView).setImageDrawable(ad.icon?.drawable)
                    iconView?.visibility = View.VISIBLE
                }

                // 设置 mediaView
                mediaView?.setOnHierarchyChangeListener(ImageAdjustListener())
                // Registered on each inflated view; it removes itself only once the media reaches
                // the height limit.
                mediaView?.viewTreeObserver?.addOnGlobalLayoutListener(MediaSizeListener(this))

                // 设置 nativeAd
                setNativeAd(ad)
            }
    }

    /**
     * Sets adjustViewBounds on each ImageView child as it is added.
     */
    private class ImageAdjustListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            (child as? ImageView)?.adjustViewBounds = true
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    }

    /**
     * Caps media height: a 200dp media keeps the listener and its size, while a 350dp media is set
     * to 280dp and the listener is removed.
     */
    private class MediaSizeListener(private val nativeAdView: NativeAdView) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if ((nativeAdView.mediaView?.height ?: 0) < DensityUtils.dpToPx(280f)) return

            nativeAdView.mediaView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            nativeAdView.mediaView?.layoutParams?.height = DensityUtils.dpToPx(280f)
            nativeAdView.mediaView?.requestLayout()
        }
    }


    /**
     * Sets the miss count to 0 for each id in the array.
     */
    private fun resetAttachCounts(adIds: Array<String>) {
        adIds.forEach { attachCount[it] = 0 }
    }


    /**
     * Every task shares this object's adStatus map.
     */
    override fun createLoader(adId: String, adIds: Array<String>?, adViews: MutableMap<String, NativeAd?>): LoadTask {
        return LoadTask(adId, adIds, adViews, adStatus)
    }

    class LoadTask(
        override val adId: String,
        override val adIds: Array<String>?,
        override val adViews: MutableMap<String, NativeAd?>,
        val adStatus: MutableMap<String, Int>
        ) : BaseLoadTask<NativeAd>(adId, adIds, adViews) {
        /**
         * Loading is never blocked at this level.
         */
        override fun canLoad() = true

        /**
         * A new AdLoader is built per call; the status becomes 1 just before the request, then 2
         * on success or 3 on failure.
         */
        override fun load() {
            AdLoader.Builder(BaseApp.ctx(), adId)
                .forNativeAd { nativeAd ->
                    onAdLoaded(nativeAd)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        // Clearing the cached ad makes hasAd false until a new load finishes.
                        if (ParserSupport.clearOnClick()) {
                            adViews[adId] = null
                        }
                        // 点击次数达到上限时移除广告, 否则重新加载
                        if (incrementAdClickCount(adId) >= ParserSupport.maxClickCount()) {
                            EventBusHelper.postEvent(RemoveAdEvent(adId))
                        } else {
                            reloadAd()
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Logger3.log("onAdFailedToLoad code:${adError.code} msg:${adError.message}")
                        // Failure posts the same BannerLoadedEvent as success, so status 3 is what
                        // marks the failure.
                        adStatus[adId] = 3
                        EventBusHelper.postEvent(BannerLoadedEvent(adId))
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        Logger3.log("onAdImpression nativeAd adId:${adId} array:${adIds.contentToString()}")
                        // Clearing here means the next attach needs a fresh load.
                        if (ParserSupport.clearOnImpression()) {
                            adViews[adId] = null
                        }
                        // 通知广告展示
                        onAdShown()
                    }
                })
                .build()
                .also { loader ->
                    // 加载状态: 1 加载中, 2 已加载, 3 加载失败
                    adStatus[adId] = 1
                    loader.loadAd(AdRequest.Builder().build())
                }
        }

        /**
         * False for a missing status as well as for 2 or 3.
         */
        override fun isLoading(): Boolean {
            return adStatus[adId] == 1
        }

        private fun onAdLoaded(nativeAd: NativeAd) {
            // 记录广告加载日志
            Logger3.log(
                "onAdLoaded nativeAd adId:${adId} array:${adIds.contentToString()}"
            )
            // Overwrites any earlier ad for this id; the status becomes 2 before the event is
            // posted.
            adViews[adId] = nativeAd
            adStatus[adId] = 2
            // 通知广告加载完成
            EventBusHelper.postEvent(BannerLoadedEvent(adId))
        }

        /**
         * True while the shared map holds an ad for this id, whichever task stored it.
         */
        override fun hasAd(): Boolean {
            return adViews[adId] != null
        }
    }
}
