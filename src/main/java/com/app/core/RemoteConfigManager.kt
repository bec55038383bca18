/*
 * Sets up Firebase Remote Config and reads its values for the rest of the app. initRemoteConfig
 * applies fetch settings and registers defaults: a fixed map plus the extras of a SiteRules object
 * from BizObjectRegistry. It then fetches, and on success the values are activated.
 * onFetchComplete then refreshes two AppUtils flags, rebuilds the tracked-name list from
 * download_num and posts a Placeholder event. The object's init fills that list from
 * ParserSupport.defaultDownloadNum() before any fetch, and the properties read live values from
 * the FirebaseRemoteConfig instance.
 */
package com.app.core

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.aldenex.util.AppStrategyManager
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.DevEnv
import com.drasavik.lib_base.log.IGLog
import com.drasavik.lib_base.utils.AppUtils
import org.json.JSONArray

/**
 * 负责 Firebase 远程配置初始化
 */
object RemoteConfigManager {

    /**
     * Runs on first access to the object, so the tracked-name list holds the built-in defaults
     * until a fetch completes.
     */
    init {

        IGLog.log("subremote init")

        storeRemoteSet(ParserSupport.defaultDownloadNum())

    }

    /**
     * Only called from the debug branch of initRemoteConfig.
     */
    private fun logInstallationId(task: Task<*>) {

        if (task.isSuccessful) {

            Logger3.tag("Installations").log("Installation ID: " + task.result)

        } else {

            Logger3.tag("Installations").log("Unable to get Installation ID")

        }

    }

    /**
     * Replaces the tracked-name list with the strings in a JSON array and ignores non-string
     * entries. Example: ["a", 3, "b"] gives [a, b] when the location flag is off. Invalid JSON
     * leaves the list empty, because clearing happens before parsing and the exception is
     * swallowed.
     */
    private fun storeRemoteSet(temp: String) {

        AppUtils.getTrackedNames().clear()

        try {

            val array = JSONArray(temp)

            for (i in 0 until array.length()) {

                val o: Any = array.get(i)

                if (o is String) {

                    val b = AppUtils.getLocationChecked()

                    IGLog.log("AppUtils.fEnabled:$b")

                    // With the location flag on, entries equal to either value returned by
                    // XorBase64Codec.decodeDefault are left out.
                    if (b) {

                        if (XorBase64Codec.decodeDefault("") != o && XorBase64Codec.decodeDefault(

                                ""

                            ) != o
                        ) {

                            AppUtils.getTrackedNames()

                                .add(o)

                        }

                    } else {

                        AppUtils.getTrackedNames()

                            .add(o)

                    }

                }

            }

            IGLog.log(AppUtils.getTrackedNames().toString())

        } catch (e: Exception) {

        }

    }

    /**
     * Only called from the debug branch; the result is cast to InstallationTokenResult, and a null
     * result logs null.
     */
    private fun logInstallationToken(task: Task<*>) {

        if (task.isSuccessful) {

            Logger3


                .tag("Installations")

                .log("Installation auth token: ${(task.result as InstallationTokenResult?)?.token}")

        } else {

            Logger3.tag("Installations").log("Unable to get Installation auth token")

        }

    }

    private fun onFetchComplete(it: Task<*>) {

        // Both flags must be set before storeRemoteSet runs, because it reads getLocationChecked
        // to decide what to filter.
        AppUtils.setLocationChecked(AppStrategyManager.shouldUseStrategyB())

        AppUtils.setRegionRestricted(AppStrategyManager.shouldUseStrategyA())

        IGLog.log("remote manager fetch complete, a:" + AppUtils.getLocationChecked() + " b:" + AppUtils.getRegionRestricted())

        // Read after activation, so this reflects fetched values or else the default registered in
        // initRemoteConfig.
        storeRemoteSet(FirebaseRemoteConfig.getInstance().getString("download_num"))

        EventBusHelper.postEvent(Placeholder())

    }

    /**
     * Only a successful fetch is activated. onFetchComplete runs on any activation completion,
     * success or failure, and the failure listener additionally logs the stack trace. A failed
     * fetch is logged here and again by logFetchFailure.
     */
    private fun onFetchResult(config: FirebaseRemoteConfig, it: Task<*>) {

        if (it.isSuccessful) {

            config.activate().addOnCompleteListener { task ->


                onFetchComplete(task)


            }

                .addOnFailureListener { e ->

                    logFetchError(e)

                }

        } else {

            IGLog.log("remote manager fetch failed")

        }

    }

    private fun logFetchError(ex: Exception) {

        IGLog.log(Log.getStackTraceString(ex))

    }

    private fun logFetchFailure(it: Exception) {

        // Fetch failed

        IGLog.log("remote manager fetch failed")

    }

    /**
     * Each getter reads FirebaseRemoteConfig on every access, so values change after activation
     * with no caching here.
     */
    val guideAlertPackageName: String

        /**
         * 引导下载规则
         */
        get() = FirebaseRemoteConfig.getInstance().getString("guide_alert_download_packageName")

    val guideDownloadPackageName: String
        /**
         * 引导下载规则
         */
        get() = FirebaseRemoteConfig.getInstance().getString("guide_download_packageName")

    /**
     * The long value is narrowed with toInt, so values outside the Int range wrap.
     */
    val guideDownloadShowNum: Int
        /**
         * 引导下载规则
         */
        get() = FirebaseRemoteConfig.getInstance().getLong("guide_download_show_num").toInt()

    val isGuideAlertDownloadEnabled: Boolean
        /**
         * 是否启用引导下载
         */
        get() = FirebaseRemoteConfig.getInstance().getBoolean("guide_alert_download_enabled")

    val loadSplashAdTimeout: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("load_splash_ad_timeout")

    val adDrawerConfig: String
        get() = FirebaseRemoteConfig.getInstance().getString("ad_drawer_config")


    fun initRemoteConfig() {

        // In debug builds a force-refreshed installation token and the ID are logged, and the
        // minimum fetch interval is zero.
        if (ResourceConfig.debugEnabled||DevEnv.isDevDebug()) {

            FirebaseInstallations
                .getInstance()
                .getToken(true)
                .addOnCompleteListener { task -> logInstallationToken(task) }

            FirebaseInstallations
                .getInstance()
                .getId()
                .addOnCompleteListener { task -> logInstallationId(task) }
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()

        if (ResourceConfig.debugEnabled||DevEnv.isDevDebug()) {

            configSettings.setMinimumFetchIntervalInSeconds(0)

        }

        remoteConfig.setConfigSettingsAsync(configSettings.build())

        // Built-in defaults; the SiteRules extras are merged afterwards and replace any entry with
        // the same key.
        val map =
            mutableMapOf<String, Any?>(
                "ad_splash_count" to 1,
                "ad_coffee_enabled" to false,
                "ad_native_dialog_enabled" to false,
                "ad_browser_large_banner_enabled" to false,
                "ad_splash_native_bigger" to false,
                "ad_splash_duration" to 4000L,
                "chosen_one" to 100L,
                "max_click_num" to 100,
                "ad_splash_video_muted" to false,
                "ad_how_to_use_enabled" to false,
                "ad_quit_enabled" to false,
                "ad_when_to_empty" to 0,
                "rate_text_change" to false,
                "tutorial_native_ad_enabled" to false,
                "browser_native_ad_enabled" to false,
                "download_num" to ParserSupport.defaultDownloadNum(),
                "tutorial_button_larger" to false,
                "ig_login_redirect" to "https://www.instagram.com/|https://www.instagram.com|https://www.instagram.com/#reactivated"
                )
        // A token and a SiteRules object registered under it must already exist; both are asserted
        // with !!, so a missing one throws.
        val token =
            BizObjectRegistry
                .token!!
        val payload =
            BizObjectRegistry
                .getBizObject<SiteRules>(token)!!
        payload.getAppExtras().let { map.putAll(it) }
        remoteConfig.setDefaultsAsync(map)

        // 调试模式每次重都是最新的
        remoteConfig.fetch(
            if(ResourceConfig.debugEnabled || DevEnv.isDevDebug()) 0 else 3600
        ).addOnCompleteListener { task -> onFetchResult(remoteConfig, task) }
            .addOnFailureListener { it -> logFetchFailure(it) }

    }

    /**
     * Builds a new map on each access; the drawer-config JSON embeds the localized app-name string
     * from BaseApp resources.
     */
    val defaultConfig: Map<String, Any>

        get() {

            return mutableMapOf(
                "guide_download_enabled" to false,
                "guide_alert_download_enabled" to false,
                "just_support_facebook" to "",
                "download_from_website" to "",
                "download_app_name" to "",
                "guide_alert_download_packageName" to "",
                "guide_alert_download_title" to "",
                "guide_alert_download_content1" to "",
                "guide_alert_download_content2" to "",
                "guide_alert_download_color_button" to "",
                "guide_alert_download_color_start" to "",
                "guide_alert_download_color_end" to "",
                "guide_download_show_num" to 0,
                "load_splash_ad_timeout" to 5000L,
                "guide_download_packageName" to "",
                "ad_drawer_config" to "[    {        \"packageName\": \"com.brivevan.facebook.video.downloader\",        \"title\": \"${BaseApp.ctx().getString(
                    R.string.video_downloader_for_facebook
                )}\",        \"icon\":\"R.drawable.drawer_fb\"    }]"
            )

        }

}
