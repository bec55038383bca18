package com.app.core

/**
 * Posted by SplashAd when the splash interstitial has loaded (true) or has failed after its retries
 * (false).
 */
data class SplashAdLoadEvent(
    val isSuccess: Boolean
)
