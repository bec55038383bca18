/*
 * Sets up ads once and computes two on/off strategy flags from device markers, locale, region,
 * download history and install version, storing them through AppUtils. init drives the flow: it
 * starts ad setup, whose ready callback applies host rules, stores both flags, recomputes them
 * when the IP location check reports back and posts an event, then starts remote config. The two
 * strategy checks follow the same order and differ only in the ParserSupport markers they read.
 */
package com.aldenex.util

import android.app.Activity
import com.app.core.BannerAdStorage
import com.app.core.EventBusHelper
import com.app.core.LadderInterstitialAd
import com.app.core.NativeAdLoader
import com.app.core.ParserSupport
import com.app.core.Placeholder
import com.app.core.RemoteConfigManager
import com.app.core.ResourceConfig
import com.drasavik.lib_base.ad.IGAdManager
import com.drasavik.lib_base.log.IGLog
import com.drasavik.lib_base.utils.AppUtils
import com.drasavik.lib_parser.download.DownloadManager

/**
 * 应用策略管理器
 * 负责广告初始化、资源规则配置以及 a/b 两套策略开关的计算
 */
object AppStrategyManager {
    /**
     * Guards init so its work runs once per process; it is set only after every step in init has
     * returned.
     */
    private var initialized: Boolean = false

    /**
     * 策略A：依次按设备标记、地区、下载记录和版本号判断
     */
    @JvmStatic
    fun shouldUseStrategyA(): Boolean {
        // A ready parser returns true before locale or region are even looked at, so this marker
        // overrides the US and blocked-region checks.
        if (ParserSupport.isParserReady()) {
            return true
        }

        if (AppUtils.isUsLocale())
            return false

        if (AppUtils.isUserInBlockedRegion()) {
            return false
        }

        if (ParserSupport.isParserEnabled()) {
            return true
        }

        if (DownloadManager.hasSocialMedia) {
            return true
        }

        // Example: non-US, not blocked, no markers, no social media record and install version
        // 1000 gives false; version 999 falls through to the legacy flag.
        if (AppUtils.getInstallVersion() > 999)
            return false

        return ParserSupport.isLegacyFlagSet()
    }

    /**
     * 策略B：判断顺序与策略A相同，但使用另一组设备标记
     */
    @JvmStatic
    fun shouldUseStrategyB(): Boolean {
        if (ParserSupport.isSupportedDevice()) {
            return true
        }

        if (AppUtils.isUsLocale())
            return false

        if (AppUtils.isUserInBlockedRegion()) {
            return false
        }

        if (ParserSupport.isFallbackEnabled()) {
            return true
        }

        if (DownloadManager.hasSocialMedia) {
            return true
        }

        if (AppUtils.getInstallVersion() > 999)
            return false

        return ParserSupport.isExtendedEnabled()
    }

    @JvmStatic
    @Synchronized
    fun init(activity: Activity) {
        if (initialized)
            return

        initAdmob(activity)

        // The location-checked flag stores strategy B and the region-restricted flag stores
        // strategy A; the log lines print the first as a and the second as b.
        AppUtils.setLocationChecked(shouldUseStrategyB())
        AppUtils.setRegionRestricted(shouldUseStrategyA())

        // Region results can change once the IP lookup finishes, so both flags are recomputed in
        // the callback and a Placeholder event is posted so listeners can read them again.
        AppUtils.checkLocationByIp {
            // 地区信息更新后重新计算策略并通知
            AppUtils.setLocationChecked(shouldUseStrategyB())
            AppUtils.setRegionRestricted(shouldUseStrategyA())

            EventBusHelper.postEvent(Placeholder())
            IGLog.log("locationByIp a:${AppUtils.getLocationChecked()} b:${AppUtils.getRegionRestricted()}")
        }

        RemoteConfigManager.initRemoteConfig()
        IGLog.log("AppStrategyManager a:${AppUtils.getLocationChecked()} b:${AppUtils.getRegionRestricted()}")
        // Because init is synchronized, a concurrent second call waits and then returns at the
        // guard; if an earlier step throws, the flag stays false and a later call repeats
        // everything.
        initialized = true
    }

    private fun initAdmob(activity: Activity) {
        IGAdManager.updateAdSize(activity)

        // Both branches run configureRules once ads are ready; adsEnabled only selects the variant
        // that delivers the callback on the main thread.
        if (IGAdManager.adsEnabled) {
            IGAdManager.whenAdsReadyOnMain(activity.applicationContext) {
                configureRules(activity)
            }
        }else {
            IGAdManager.whenAdsReady(activity.applicationContext) {
                configureRules(activity)
            }
        }
    }

    private fun configureRules(activity: Activity) {
        BannerAdStorage.setHosts(ResourceConfig.mimeTypes)
        LadderInterstitialAd.setHosts(ResourceConfig.hostList)
        val storage = NativeAdLoader
        storage.setHosts(ResourceConfig.allowedHosts, ResourceConfig.blockedHosts)

        // 媒体模块可用时追加一组规则
        if (ParserSupport.hasMediaModule()) {
            // NativeAdLoader gets a second setHosts call, with the tracking parameters, after the
            // allowed and blocked lists.
            storage.setHosts(ResourceConfig.trackingParams)
        }
    }
}
