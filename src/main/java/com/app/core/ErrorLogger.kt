package com.app.core

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports non-fatal errors: logs them and records them with Firebase Crashlytics, wrapped with the
 * message the way the parsers wrap theirs (MVPException(url, e)).
 */
object ErrorLogger {

    private const val TAG = "ErrorLogger"

    /**
     * The message (a URL for download errors) is kept even when there is no throwable.
     */
    @JvmStatic
    fun logError(message: String?, error: Throwable?) {
        Log.e(TAG, message.toString(), error)
        FirebaseCrashlytics.getInstance().recordException(RuntimeException(message, error))
    }
}
