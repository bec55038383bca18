/*
 * Loads, caches and shows one interstitial ad used as a splash ad, capped per day by
 * ParserSupport.getSplashAdMaxNum. Today's show count is stored in default SharedPreferences as
 * "count_date"; a count whose date is not today counts as 0. loadAdIfCan checks the cap, waits for
 * IGAdManager and then calls loadAd, whose result is posted as SplashAdLoadEvent. showAd shows the
 * cached ad, clears it, stores the incremented count and preloads the next one; dismissal or a
 * show failure goes through onSplashClosed, which also tries to reload.
 */
package com.drasavik.lib_base.ad

import android.app.Activity
import android.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.app.core.DateUtils3
import com.app.core.EventBusHelper
import com.app.core.Logger3
import com.app.core.ParserSupport
import com.app.core.RemoveAdEvent
import com.app.core.ResourceConfig
import com.app.core.SplashAdLoadEvent
import com.app.core.incrementAdClickCount
import com.app.core.UnusedMarker
import com.drasavik.lib_base.BaseApp
import org.greenrobot.eventbus.EventBus

object SplashAd {

    /**
     * Non-null only between a successful load and the next show, so each loaded ad is shown at
     * most once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Today's count as last read and incremented by showAd; onSplashClosed passes it on to
     * loadAdIfCan.
     */
    private var showCount = 0


    private fun loadAd() {
        val fullScreenCallback = object : FullScreenContentCallback() {

            override fun onAdClicked() {
                super.onAdClicked()

                // Clicks are counted per ResourceConfig.refererUrl, the same value used as the ad
                // unit id in requestInterstitial; reaching the configured maximum posts
                // RemoveAdEvent.
                val clickNum = incrementAdClickCount(ResourceConfig.refererUrl)
                if (clickNum >= ParserSupport.getAdClickMaxNum()) {
                    EventBusHelper.postEvent(RemoveAdEvent(ResourceConfig.refererUrl))
                }
            }

            override fun onAdDismissedFullScreenContent() {
                Logger3.debug("Ad was dismissed.")
                onSplashClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                Logger3.debug("Ad failed to show.")

                onSplashClosed()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Logger3.debug("Ad showed fullscreen content.")
            }
        }

        // Retries up to 3 times before reporting a load failure.
        requestInterstitial(object : InterstitialAdLoadCallback() {
            // This callback object is passed again on each retry, so the counter spans every
            // attempt of one loadAd call.
            private var retryCount = 0

            override fun onAdLoaded(loadedAd: InterstitialAd) {
                interstitialAd = loadedAd
                interstitialAd!!.fullScreenContentCallback = fullScreenCallback

                Logger3.info("onAdLoaded:" + ResourceConfig.refererUrl)
                retryCount = 0
                EventBusHelper.postEvent(SplashAdLoadEvent(true))
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger3.info("onAdFailedToLoad:" + ResourceConfig.refererUrl + " " + loadAdError.message)

                // Post-increment: the values 0, 1 and 2 retry, and 3 reports failure, giving four
                // load attempts in total.
                if (retryCount++ < 3) {
                    requestInterstitial(this)
                } else {
                    EventBusHelper.postEvent(SplashAdLoadEvent(false))
                }
            }
        })
    }

    private fun requestInterstitial(callback: InterstitialAdLoadCallback) {
        InterstitialAd.load(
            BaseApp.ctx(), ResourceConfig.refererUrl,
            AdRequest.Builder().build(), callback
        )
    }

    fun isSplashAdLoaded(): Boolean = interstitialAd != null

    /**
     * A nonzero count comes from showAd after incrementing and skips the preference read; 0 means
     * the stored value is read.
     */
    fun loadAdIfCan(count: Int = 0) {
        var showNum = count
        val p = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
        if (showNum == 0) {
            val showNumWithDate = p.getString("com.drasavik.sp.key.splash_ad_show_num", "")
            // An empty or malformed value does not split into two parts, so the count stays 0.
            val split = showNumWithDate!!.split("_")
            if (split.size == 2) {
                if (DateUtils3.isToday(split[1])) {
                    showNum = split[0].toIntOrNull() ?: 0
                }
            }
        }

        // With a cap of 3, a stored count of 2 dated today still loads, while 3 skips loading.
        if (showNum < ParserSupport.getSplashAdMaxNum()) {
            if (IGAdManager.adsEnabled == true) {
                IGAdManager.whenAdsReadyOnMain(BaseApp.ctx()) {
                    loadAd()
                }
            } else {
                IGAdManager.whenAdsReady(BaseApp.ctx()) {
                    loadAd()
                }
            }
        }
    }

    fun showAd(activity: Activity): Boolean {
        // Reset before reading, so a count stored on an earlier day is treated as 0.
        showCount = 0
        val showNumWithDate =
            PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).getString(
                "com.drasavik.sp.key.splash_ad_show_num", ""
            )
        val split =
            showNumWithDate!!.split("_")
        if (split.size == 2) {
            if (DateUtils3.isToday(split[1])) {
                val tmp = split[0].toIntOrNull()
                showCount = tmp ?: 0
            }
        }


        if (interstitialAd != null) {
            Logger3.info("ADManager.getSplashAdMaxNum():" + ParserSupport.getSplashAdMaxNum())
            if (showCount < ParserSupport.getSplashAdMaxNum()) {
                interstitialAd!!.show(activity)
                // Cleared right after show so isSplashAdLoaded reports false until the next load
                // finishes.
                interstitialAd = null
                PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).edit()
                    .putString(
                        "com.drasavik.sp.key.splash_ad_show_num", DateUtils3.withDateSuffix(
                            ++showCount
                        )
                    ).apply()
                loadAdIfCan(showCount)
                return true
            }
        }
        return false
    }

    /**
     * Reached on dismissal or show failure; it reloads only while today's count is under the cap,
     * then posts an UnusedMarker on the default EventBus.
     */
    private fun onSplashClosed() {
        loadAdIfCan(showCount)
        Logger3.log("onAdClosed")
        EventBus.getDefault().post(UnusedMarker())
    }
}
