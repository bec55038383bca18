/*
 * Reports the ad services SDK extension version on API level R and newer, and 0 below it.
 */
package com.app.core

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object AdServicesVersion {

    val version: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionHolder.getExtensionVersion()
        } else {
            0
        }

    /**
     * Holds the R-only SdkExtensions call apart from the getter, so it runs only after the version
     * check passes.
     */
    private object ExtensionVersionHolder {

        // 1000000 identifies the ad services SDK extension
        @RequiresApi(Build.VERSION_CODES.R)
        fun getExtensionVersion()
                = SdkExtensions.getExtensionVersion(1000000)
    }
}
