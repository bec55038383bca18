/*
 * Runs ad-dependent work only after the Mobile Ads SDK has reported at least one adapter as READY,
 * using the shared initialized flag to skip initialization on later calls. whenAdsReadyOnMain runs
 * initialization on a background thread under a lock, waits up to five seconds and posts the block
 * to the main thread. whenAdsReady starts initialization directly and runs the block inside the
 * SDK completion callback. Separately, updateAdSize computes an adaptive banner size from the
 * activity's screen width; it must run before adSize is read, because reading an unset lateinit
 * property throws.
 */
package com.drasavik.lib_base.ad

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.app.core.ThreadUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object IGAdManager {

    /**
     * Read by SplashAd.loadAdIfCan: true selects whenAdsReadyOnMain, false selects whenAdsReady.
     */
    var adsEnabled: Boolean = false

    lateinit var adSize: AdSize

    /**
     * Set to true only when a READY adapter is found; both entry points check it to skip
     * MobileAds.initialize.
     */
    var initialized = false


    fun whenAdsReadyOnMain(context: Context, block: () -> Unit) {
        if (initialized) {
            ThreadUtils.getMainHandler().post {
                block.invoke()
            }
            return
        }
        ThreadUtils.runInBackground {
            initAdMobBlocking(context, block)
        }
    }

    private fun initAdMobBlocking(context: Context, block: () -> Unit) {
        // The lock serializes background callers, so a caller that waited for the lock checks
        // initialized again before starting a second initialization.
        synchronized(this) {
            if (initialized) {
                ThreadUtils.getMainHandler().post {
                    block.invoke()
                }
                return
            }

            // Counted down only when an adapter is READY; otherwise the await below returns after
            // its timeout and the lock is released anyway.
            val latch = CountDownLatch(1)
            MobileAds.initialize(context) { status ->
                onAdapterStatusReady(latch, block, status)
            }

            // Waits at most 5 seconds for an adapter to report ready
            latch.await(5000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Stops at the first READY adapter, so the block is posted at most once per callback; if no
     * adapter is READY the block is never run.
     */
    private fun onAdapterStatusReady(
        latch: CountDownLatch,
        block: () -> Unit,
        status: InitializationStatus
    ) {
        val adapterStatusMap: Map<String, AdapterStatus> = status.adapterStatusMap
        for (entry in adapterStatusMap.entries) {
            val adapterStatus = entry.value
            if (adapterStatus.initializationState == AdapterStatus.State.READY) {
                initialized = true
                latch.countDown()
                ThreadUtils.getMainHandler().post {
                    block.invoke()
                }
                break
            }
        }
    }

    fun whenAdsReady(context: Context, block: () -> Unit) {
        if (initialized) {
            block.invoke()
            return
        }
        MobileAds.initialize(context, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(status: InitializationStatus) {
                val statusMap: Map<String, AdapterStatus> = status.adapterStatusMap
                for (entry in statusMap.entries) {
                    if (entry.value.initializationState == AdapterStatus.State.READY) {
                        initialized = true
                        block.invoke()
                        break
                    }
                }
            }
        })
    }

    fun updateAdSize(activity: Activity) {
        val display = activity.getWindowManager().getDefaultDisplay()
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        val adWidthPixels = outMetrics.widthPixels.toFloat()
        // Converts pixels to dp, e.g. widthPixels 1080 with density 2.75 gives 392 dp as the
        // banner width.
        val adWidth = (adWidthPixels / density).toInt()
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }
}
