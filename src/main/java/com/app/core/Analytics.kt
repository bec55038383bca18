package com.app.core

import android.os.Bundle
import com.drasavik.lib_base.BaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The one place analytics events leave the app: each event goes to Firebase Analytics, the way the
 * parsers log theirs. The trackers (EventTracker, StatsReporter, Tracker, AnalyticsHelper) hand on
 * to it.
 */
object Analytics {

    @JvmStatic
    fun logEvent(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent(name, params)
    }

    @JvmStatic
    fun logEvent(name: String) {
        logEvent(name, Bundle())
    }

    /**
     * Each entry becomes a string parameter.
     */
    @JvmStatic
    fun logEvent(name: String, params: Map<String, String?>) {
        val bundle = Bundle()
        for ((key, value) in params) {
            bundle.putString(key, value)
        }
        logEvent(name, bundle)
    }

    /**
     * The block fills the parameters. Its result is ignored, so a Java lambda may return anything
     * (HomeController's returns UnitValue).
     */
    @JvmStatic
    fun logEvent(name: String, block: BundleBuilder.() -> Any?) {
        val builder = BundleBuilder()
        builder.block()
        logEvent(name, builder.bundle)
    }

    @JvmStatic
    fun logEventWithParams(name: String, params: Map<String, String?>) {
        logEvent(name, params)
    }

    @JvmStatic
    fun logSimpleEvent(name: String) {
        logEvent(name)
    }
}
