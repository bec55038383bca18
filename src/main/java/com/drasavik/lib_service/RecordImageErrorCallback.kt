/*
 * Rx error callback that records image download failures with Firebase Crashlytics.
 */
package com.drasavik.lib_service

import com.google.firebase.crashlytics.FirebaseCrashlytics

object RecordImageErrorCallback : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
