/*
 * Opens an app by package name or, when it is not installed, its Play Store listing. Each start
 * adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the starting context is not an Activity.
 */
package com.app.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.drasavik.lib_base.BaseApp

/**
 * Checks for installed apps and opens them or their Play Store page, from the application context.
 */
object AppLauncher {
    fun openAppOrStore(appPackageName: String) {
        if (isInstalled(appPackageName)) {
            openApp(appPackageName)
        } else {
            openStore(appPackageName)
        }
    }

    fun isInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is not installed, and that exception maps to
            // false here.
            BaseApp.ctx().packageManager.getPackageInfo(packageName, 256) != null
        } catch (e: Exception) {
            false
        }
    }

    fun openApp(appPackage: String) {
        val intent = BaseApp.ctx().packageManager.getLaunchIntentForPackage(appPackage)
        // An installed package with no launcher activity yields a null intent, so nothing starts,
        // and openAppOrStore does not fall back to the store.
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApp.ctx().startActivity(this)
        }
    }

    fun openStore(appPackageName: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApp.ctx().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            BaseApp.ctx().startActivity(intent)
        }
    }
}
