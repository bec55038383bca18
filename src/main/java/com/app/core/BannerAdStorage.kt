/*
 * Keeps one AdView per banner ad id and places loaded banners into host ViewGroups. BannerLoader
 * builds its AdView on first load, marks the id in the shared bannerStatus map, stores the view in
 * adViews once loaded, and posts a BannerLoadedEvent on load or failure. obtainView is the entry
 * point: with no adId it attaches the first loaded banner in adIds order, otherwise it tries only
 * that id. Swaps within a group are spaced at least five seconds apart, using tags on the group
 * and one pending Runnable on the main handler.
 */
package com.app.core

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R
import com.drasavik.lib_base.ad.IGAdManager
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus

object BannerAdStorage : AdStorage<AdView, BannerAdStorage.BannerLoader>() {

    /**
     * Load state per ad id: 1 while a request is in flight (what isLoading checks), 2 after
     * onAdLoaded, 3 after onAdFailedToLoad; createLoader hands this same map to each loader.
     */
    private val bannerStatus =
        Collections.synchronizedMap(LinkedHashMap<String?, Int>())
    private var mainHandler: Handler? = null
    /**
     * Misses per ad id counted by tryAttach since the last reset.
     */
    private val attachCount =
        Collections.synchronizedMap(LinkedHashMap<String?, Int>())
    /**
     * The single delayed attach waiting on the main handler; a newer delayed attach cancels it, so
     * at most one is pending across all groups.
     */
    private var pendingRunnable: Runnable? = null

    override fun createLoader(
        adId: String, adIds: Array<String>?,
        adViews: MutableMap<String, AdView?>
    ): BannerLoader {
        return BannerLoader(adId, adIds, adViews, bannerStatus)
    }

    class BannerLoader(
        override val adId: String,
        override val adIds: Array<String>?,
        override val adViews: MutableMap<String, AdView?>,
        val bannerStatus: MutableMap<String?, Int>
    ) : BaseLoadTask<AdView>(adId, adIds, adViews) {
        private var view: AdView? = null
        override fun isLoading(): Boolean {
            return bannerStatus[adId] == 1
        }

        override fun hasAd(): Boolean = adViews[adId] != null

        override fun canLoad(): Boolean {
            return true
        }

        /**
         * The listener is set up only when the view is first built, and status 1 is written before
         * loadAd so isLoading holds until a callback overwrites it.
         */
        override fun load() {
            if (view == null) {
                view = AdView(BaseApp.ctx())
                view!!.adUnitId = adId
                view!!.setBackgroundResource(R.color.white)
                view!!.setAdSize(IGAdManager.adSize)
                view!!.adListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        Logger.log("banner onAdFailedToLoad errorCode:" + error.code + " adId:" + adId)
                        bannerStatus[adId] = 3
                        EventBus.getDefault().post(BannerLoadedEvent(adId))
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        Logger.log("banner onAdImpression adId:" + adId + " array:" + Arrays.toString(adIds))
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Logger.log(
                            "onAdLoaded banner adId:" + adId + " array:" + Arrays.toString(
                                adIds
                            )
                        )
                        bannerStatus[adId] = 2
                        adViews[adId] = view
                        EventBus.getDefault().post(BannerLoadedEvent(adId))
                    }

                    // Once the click count reaches ParserSupport.maxClickCount(), the banner is
                    // taken out of its parent instead of being reloaded.
                    override fun onAdOpened() {
                        super.onAdOpened()
                        val count = incrementAdClickCount(adId)
                        if (count >= ParserSupport.maxClickCount()) {
                            val parent = view!!.parent
                            if (parent != null) {
                                (parent as ViewGroup).removeView(view)
                            }
                        } else {
                            reloadAd()
                        }
                    }
                }
            }
            bannerStatus[adId] = 1
            view!!.loadAd(AdRequest.Builder().build())
        }
    }

    private fun resetAttachCounts(adIds: Array<String>) {
        for (adId in adIds) {
            attachCount[adId] = 0
        }
    }

    /**
     * Walks adIds in priority order and attaches the first id with a stored view and a loader
     * whose hasAd is true; the first id at the click cap ends the search with null. A stored view
     * needs a matching loader here.
     */
    private fun findInGroup(
        adIds: Array<String>,
        group: ViewGroup,
        params: LayoutParams
    ): AdView? {
        for (adId in adIds) {
            if (getAdClickCount(adId) >= ParserSupport.maxClickCount()) {
                return null
            }
            val view = adViews[adId]
            val loader = loaders[adId]
            if (view != null && loader!!.hasAd()) {
                attachView(group, view, params, adIds.indexOf(adId))
                loader.onAdShown()
                return view
            }
        }
        loadAll(adIds)
        return null
    }

    /**
     * A view whose index is not lower than the one shown is ignored. A lower index replaces it at
     * once after five seconds, otherwise after the remaining time. Example: index 1 attached 2000
     * ms ago and index 0 arrives, so the attach is posted with a 3000 ms delay.
     */
    private fun attachView(
        group: ViewGroup,
        view: AdView,
        params: LayoutParams,
        index: Int
    ) {
        val time = group.getTag(R.id.add_time)
        if (time == null) {
            attachToGroup(view, group, params, index)
        } else {
            val adIdIndex = group.getTag(R.id.add_id_index) as Int
            if (index >= adIdIndex) {
                return
            }
            val delta = System.currentTimeMillis() - (time as Long?)!!
            if (delta >= 5 * 1000) {
                attachToGroup(view, group, params, index)
            } else {
                if (pendingRunnable != null) {
                    handler().removeCallbacks(pendingRunnable!!)
                }
                pendingRunnable =
                    Runnable { showDelayed(view, group, params, index) }
                handler().postDelayed(
                    pendingRunnable!!,
                    5 * 1000 - delta
                )
            }
        }
    }

    private fun showDelayed(
        view: AdView,
        group: ViewGroup,
        params: LayoutParams,
        index: Int
    ) {
        pendingRunnable = null
        attachToGroup(view, group, params, index)
    }

    /**
     * A view can have only one parent, so it is detached first. Whatever holds the ad_banner id is
     * removed, and the new view takes that id so the next swap finds it.
     */
    private fun attachToGroup(
        view: AdView,
        group: ViewGroup,
        params: LayoutParams, index: Int
    ) {
        val parent = view.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }
        group.removeView(group.findViewById(R.id.ad_banner))
        group.addView(view, params)
        group.setTag(R.id.add_time, System.currentTimeMillis())
        group.setTag(R.id.add_id_index, index)
        Logger.log("index:$index")
        view.id = R.id.ad_banner
    }

    /**
     * Each miss calls loadAll and counts one attempt; counts 0, 1 and 2 still allow a try, so
     * after three misses this id returns null until the counts are reset.
     */
    private fun tryAttach(
        adId: String, adIds: Array<String>,
        group: ViewGroup, params: LayoutParams
    ): AdView? {
        if (getAdClickCount(adId) >= ParserSupport.maxClickCount()) {
            return null
        }
        val attempts = attachCount[adId] ?: 0
        if (attempts > 2) {
            return null
        }
        val view = adViews[adId]
        if (view == null) {
            loadAll(adIds)
            attachCount[adId] = attempts + 1
            return null
        }
        attachView(group, view, params, adIds.indexOf(adId))
        return view
    }

    private fun handler(): Handler {
        if (mainHandler == null) {
            mainHandler = ThreadUtils.getMainHandler()
        }
        return mainHandler!!
    }

    /**
     * A null group gives null; a null adId picks by priority through findInGroup.
     */
    fun obtainView(
        adIds: Array<String>, group: ViewGroup?,
        params: LayoutParams, adId: String?
    ): View? {
        if (group == null) {
            return null
        }
        if (adId == null) {
            return findInGroup(adIds, group, params)
        }
        // attach counts are reset once per host view
        if (group.getTag(R.id.ad_reseted) == null) {
            resetAttachCounts(adIds)
            group.setTag(R.id.ad_reseted, true)
        }
        return tryAttach(adId, adIds, group, params)
    }
}
