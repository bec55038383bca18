package com.drasavik.lib_base.ad

/**
 * Feature gate for the launcher's splash ad: on while ads are allowed for this install
 * (IGAdManager.adsEnabled, set at start-up).
 */
object AdSwitch {
    fun isSplashAdEnabled(): Boolean = IGAdManager.adsEnabled
}
