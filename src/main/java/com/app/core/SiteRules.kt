package com.app.core

import java.util.regex.Pattern

/**
 * The app's site rules, looked up through BizObjectRegistry.token: extra url patterns for
 * ParserManager, which factories it may use for links found on its own, and remote-config values.
 */
interface SiteRules {
    fun getAppTag(): String

    fun getAppExtras(): Map<String, Any?>

    fun getUrlHandlers(): Map<Pattern, VideoRequest>

    fun isUnsupported(router: VideoRequest): Boolean
}
