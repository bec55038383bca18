/*
 * Keeps interstitial ads loaded per ad unit and shows one before navigating. Each LadderAdLoader
 * gets the one shared adStatusMap, so loading state per adId lives in this object rather than in a
 * loader. A load retries on failure, and on success stores the ad in adViews with an
 * AppFullScreenContentCallback attached. showAd then parks the target Intent on that callback, and
 * the callback starts it once the ad is dismissed, fails to show or is clicked. With no ad, or at
 * the click cap, the Intent starts at once.
 */
package com.app.core

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.drasavik.lib_base.BaseApp
import java.util.Collections
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus

object LadderInterstitialAd : AdStorage<InterstitialAd, LadderInterstitialAd.LadderAdLoader>() {
    /**
     * One map for every loader built here, wrapped with Collections.synchronizedMap so each get
     * and put is locked. An adId maps to 1 while loading and to 0 otherwise.
     */
    private val adStatusMap = Collections.synchronizedMap(LinkedHashMap<String, Int>())


    override fun createLoader(
        adId: String,
        adIds: Array<String>?,
        adViews: MutableMap<String, InterstitialAd?>
    ): LadderAdLoader = LadderAdLoader(adId, adIds, adViews, adStatusMap)


    class LadderAdLoader(
        override val adId: String, override val adIds: Array<String>?,
        override val adViews: MutableMap<String, InterstitialAd?>,
        private val adStatus: MutableMap<String, Int>
    ) : BaseLoadTask<InterstitialAd>(adId, adIds, adViews) {


        // Counts load failures in a row. onAdLoaded resets it to 0, and at 3 or more
        // isMaxReloadReached reports true.
        private var adFailureNum = 0
        override fun isMaxReloadReached(): Boolean {
            return adFailureNum >= 3
        }


        override fun hasAd(): Boolean {
            return adViews[adId] != null
        }

        // A status of 1 marks an ad unit that is currently loading
        override fun isLoading() = adStatus[adId] == 1


        // Also writes the status into the shared map, because isLoading reads only the map.
        override fun setLoading(isLoading: Boolean) {
            super.setLoading(isLoading)
            adStatus[adId] = if (isLoading) 1 else 0
        }


        // Marks the unit as loading before the request, so isLoading stays true while the request
        // is in flight. Retries from onAdFailedToLoad call this method again.
        override fun load() {
            setLoading(true)


            // Built once per load and attached to the ad it loads. Its intent stays null until
            // showAd sets it.
            val fullScreenContentCallback: AppFullScreenContentCallback =
                object : AppFullScreenContentCallback() {
                    // Dismissal posts UnusedMarker, starts any parked Intent and then clears it,
                    // so this callback cannot start that Intent again.
                    override fun onAdDismissedFullScreenContent() {
                        Logger3.d("onAdDismissedFullScreenContent InterstitialAd adId:$adId array:${adIds.contentToString()}")
                        EventBus.getDefault().post(UnusedMarker())
                        intent?.apply {
                            BaseApp.ctx().startActivity(this)
                        }
                        intent = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Logger3.e("Ad failed to show.")
                        EventBus.getDefault().post(UnusedMarker())
                        intent?.apply {
                            BaseApp.ctx().startActivity(this)
                        }
                        intent = null
                    }

                    override fun onAdShowedFullScreenContent() {
                        Logger3.d("onAdShowedFullScreenContent InterstitialAd adId:$adId array:${adIds.contentToString()}")
                    }

                    // A click also starts the parked Intent and clears it, then calls addAdIdNum.
                    override fun onAdClicked() {
                        super.onAdClicked()
                        Logger3.d("InterstitialAd onAdClosed")
                        EventBus.getDefault().post(UnusedMarker())
                        intent?.apply {
                            BaseApp.ctx().startActivity(this)
                        }
                        intent = null
                        addAdIdNum()

                    }
                }



            val adRequest = AdRequest.Builder().build()
            val loadCallback = object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Locks on the loader, so resetting the failure count, clearing loading and
                    // storing the ad happen together for any code holding the same lock.
                    synchronized(this@LadderAdLoader) {
                        adFailureNum = 0
                        setLoading(false)
                        Logger3.d("onAdLoaded InterstitialAd adId:$adId array:${adIds.contentToString()}")

                        adViews[adId] = interstitialAd.apply {
                            this.fullScreenContentCallback = fullScreenContentCallback
                            setImmersiveMode(true)
                        }

                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The post-increment compares the old count. Failures seen at counts 0, 1 and
                    // 2 reload, which gives one request plus three retries. The fourth failure
                    // leaves adFailureNum at 4 and clears loading.
                    if (adFailureNum++ < 3) {
                        load()
                        Logger3.d("InterstitialAd onAdFailedToLoad:${error.message}:${error.code} loadAd")
                    } else {
                        setLoading(false)
                    }
                    Logger3.d("InterstitialAd onAdFailedToLoad adFailureNum:$adFailureNum")


                }
            }
            InterstitialAd.load(
                BaseApp.ctx(),
                adId,
                adRequest,
                loadCallback
            )
            Logger3.d("loadAd InterstitialAd adId:$adId array:${adIds.contentToString()}")


        }
    }


    private open class AppFullScreenContentCallback : FullScreenContentCallback() {
        var intent: Intent? = null
    }

    /**
     * With no stored ad, or when getAdClickCount for the ad's unit is at or above
     * ParserSupport.maxClickCount(), the Intent starts with no ad shown.
     */
    fun showAd(adIds: Array<String>, intent: Intent, activity: Activity) {
        val ad: InterstitialAd? = getAd(adIds)
        if (ad == null) {
            BaseApp.ctx().startActivity(intent)
        } else {
            val adId = ad.adUnitId
            val adIdNum = getAdClickCount(adId)
            if (adIdNum >= ParserSupport.maxClickCount()) {
                BaseApp.ctx().startActivity(intent)
            } else {
                (ad.fullScreenContentCallback as AppFullScreenContentCallback).intent = intent
                ad.show(activity)
            }
        }
    }

}
