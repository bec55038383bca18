package com.app.core

/**
 * Event logging of the share screen, handed on to Analytics.
 */
object AnalyticsHelper {

    @JvmStatic
    fun logEvent(name: String) {
        Analytics.logEvent(name)
    }
}
