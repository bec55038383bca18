package com.drasavik.lib_base.ad.activity

import android.os.Bundle
import com.drasavik.lib_base.ad.SplashNativeAd
import com.drasavik.lib_base.base.IGBaseActivity

/**
 * Opened by SplashNativeAd.showSplashIfNeeded: covers the screen with the splash for a moment, then
 * shows the splash interstitial and finishes.
 */
class SplashNativeActivity : IGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashNativeAd.showSplashWithoutAd(this)
    }
}
