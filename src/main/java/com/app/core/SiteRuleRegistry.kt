/*
 * Implements SiteRules: it takes the app tag and extras from RemoteConfigManager and maps URL
 * patterns to VideoRequest handlers. It treats a request as unsupported unless it has one of three
 * types and a given package is installed.
 */
package com.app.core

import androidx.collection.ArrayMap
import java.util.regex.Pattern

class SiteRuleRegistry : SiteRules {

    override fun getAppTag(): String = RemoteConfigManager.adDrawerConfig

    override fun getAppExtras(): Map<String, Any?> = RemoteConfigManager.defaultConfig

    /**
     * A new ArrayMap is built on each call; in every pattern, the leading (.*)? together with
     * DOTALL lets any text, line breaks included, come before the link.
     */
    override fun getUrlHandlers(): Map<Pattern, VideoRequest> {
        val map = ArrayMap<Pattern, VideoRequest>()
        map[Pattern.compile("(.*)?https?://((www|mobile)\\.)?twitter\\.com/.+/status/.+", Pattern.DOTALL)] = TwitterDownloader()
        map[Pattern.compile("(.*)?https?://(www\\.)?xnxx\\.com/video-.+", Pattern.DOTALL)] = XnxxDownloader()
        map[Pattern.compile("(.*)?https?://(www\\.)?xvideos\\.com/video.+", Pattern.DOTALL)] = GenericParserFactory()
        return map
    }

    override fun isUnsupported(router: VideoRequest): Boolean {
        // Supported only for these three request types, and only while the given package is installed.
        val okShape = router is UrlRequestFactory2 ||
                router is DefaultUrlLoaderFactory ||
                router is UrlSourceFactory
        return !okShape || !AppLauncher.isInstalled("com.brivevan.facebook.video.downloader")
    }
}
