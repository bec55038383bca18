package com.app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote-config switches and limits for ads, rating, sampling and the Instagram login redirect,
 * read from FirebaseRemoteConfig under the keys whose defaults RemoteConfigManager sets. Until
 * those defaults are set, the same default values are used here. The strategy and device flags
 * have no source in this app and are all false.
 */
object ParserSupport {
    /**
     * For Java callers, which write ParserSupport.instance.
     */
    @JvmField
    val instance: ParserSupport = this

    /**
     * Login pages whose load means the Instagram login finished; "|"-separated in the config.
     */
    val redirectUrls: List<String>
        get() = string("ig_login_redirect",
            "https://www.instagram.com/|https://www.instagram.com|https://www.instagram.com/#reactivated")
            .split("|")

    /**
     * Default of "download_num": a JSON array of blocked-site hashes, empty here.
     */
    fun defaultDownloadNum(): String = "[]"

    fun getAdClickMaxNum(): Int = long("max_click_num", 100L).toInt()

    fun maxClickCount(): Int = getAdClickMaxNum()

    /**
     * Daily cap on splash-ad shows.
     */
    fun getSplashAdMaxNum(): Int = long("ad_splash_count", 1L).toInt()

    /**
     * "ad_when_to_empty": 1 drops a cached native ad once clicked, 2 once shown, 0 never.
     */
    fun clearOnClick(): Boolean = long("ad_when_to_empty", 0L) == 1L

    fun clearOnImpression(): Boolean = long("ad_when_to_empty", 0L) == 2L

    /**
     * One in this many events is sampled; never below 1.
     */
    fun getSampleRate(): Int = long("chosen_one", 100L).toInt().coerceAtLeast(1)

    fun shouldShowRateUs(): Boolean = boolean("rate_text_change")

    /**
     * Whether the quit dialog may show an ad.
     */
    fun isReady(): Boolean = boolean("ad_quit_enabled")

    fun isAdsAllowed(): Boolean = true

    /**
     * Any parser that ParserManager found for a clip names a supported source; only an empty name
     * is refused.
     */
    fun isSupportedSource(sourceName: String?): Boolean = !sourceName.isNullOrEmpty()

    fun isEnabled(): Boolean = false

    fun isParserReady(): Boolean = false

    fun isParserEnabled(): Boolean = false

    fun isLegacyFlagSet(): Boolean = false

    fun isSupportedDevice(): Boolean = false

    fun isFallbackEnabled(): Boolean = false

    fun isExtendedEnabled(): Boolean = false

    fun hasMediaModule(): Boolean = false

    private fun string(key: String, default: String): String {
        val value = FirebaseRemoteConfig.getInstance().getString(key)
        return if (value.isEmpty()) default else value
    }

    private fun long(key: String, default: Long): Long =
        string(key, default.toString()).trim().toLongOrNull() ?: default

    private fun boolean(key: String): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean(key)
}
