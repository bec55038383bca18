package com.app.core

/**
 * Process-wide settings held in plain fields with no synchronization; the ad-id arrays start with the
 * three empty slots that fillAdIds writes, the other arrays at zero length, strings empty, flags false.
 */
object ResourceConfig {

    @JvmField
    var debugEnabled: Boolean = false
    @JvmField
    var mimeTypes = createEmptyAdIds()
    @JvmField
    var extensionList = Array<String>(0) { "" }
    @JvmField
    var baseUrl = ""
    @JvmField
    var tokenValue = ""
    @JvmField
    var userAgent = ""
    @JvmField
    var resourceVersion: Int = 0
    @JvmField
    var apiKey = ""
    /**
     * Used as the package when AdDrawerBuilder resolves drawer icon identifiers.
     */
    @JvmField
    var packageName: String? = null
    @JvmField
    var cacheDirectory: String? = null
    @JvmField
    var hostList = createEmptyAdIds()
    @JvmField
    var refererUrl = ""
    @JvmField
    var fileNamePrefix = ""
    @JvmField
    var fileNameSuffix = ""
    @JvmField
    var downloadTitle = ""
    @JvmField
    var downloadSource = ""
    @JvmField
    var allowedHosts = createEmptyAdIds()
    @JvmField
    var blockedHosts = createEmptyAdIds()
    @JvmField
    var trackingParams = createEmptyAdIds()
    @JvmField
    var defaultTag = ""
}
