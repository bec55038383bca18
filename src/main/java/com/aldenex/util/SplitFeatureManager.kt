/*
 * Makes sure two dynamic feature modules, the universal player and the M3U8 merge module, are
 * installed through Play Feature Delivery. install compares the installed modules with both names,
 * turns on M3U8 merging at once if the merge module is already present, and otherwise requests
 * every missing module in one SplitInstallRequest. A state listener, registered before the install
 * starts, enables merging when the merge module arrives, reports the result to Analytics, resends
 * failed requests and unregisters itself when finished. When both modules are present, only a log
 * line is written.
 */
package com.aldenex.util

import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.app.core.Analytics
import com.app.core.Logger
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.drasavik.M3u8DownloadManager
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.BaseApp

object SplitFeatureManager {

    fun install() {
        val splitInstallManager = SplitInstallManagerFactory.create(BaseApp.ctx())
        val installedModules = splitInstallManager.installedModules
        // Collects the names of missing modules; a request is built only when this list is
        // non-empty.
        val needInstallModules = mutableListOf<String>()
        val moduleName = BaseApp.ctx().getString(R.string.module_feature_universal_player)
        if (!installedModules.contains(moduleName)) {
            needInstallModules.add(moduleName)
        }
        val mergeModuleName = BaseApp.ctx().getString(R.string.module_feature_m3u8_merge)
        if (installedModules.contains(mergeModuleName)) {
            // Setting canMerge before mergeIfCan lets pending merges proceed right away.
            M3u8DownloadManager.canMerge = true
            M3u8DownloadManager.mergeIfCan()
        } else {
            needInstallModules.add(mergeModuleName)
        }

        if (needInstallModules.isNotEmpty()) {
            val request = SplitInstallRequest.newBuilder().apply {
                needInstallModules.forEach {
                    addModule(it)
                }
            }.build()

            // Captured by the listener, so the count carries across callbacks for the same
            // request.
            var installTimes = 0
            val listener = object : SplitInstallStateUpdatedListener {
                override fun onStateUpdate(state: SplitInstallSessionState) {
                    // Merging is enabled only when the installed session includes the merge
                    // module; installing only the player leaves canMerge unchanged.
                    if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                        if (state.moduleNames().contains(mergeModuleName)) {
                            M3u8DownloadManager.canMerge = true
                            M3u8DownloadManager.mergeIfCan()
                        }

                        Logger.withTag("SplitFeatureManager")
                            .info("install ${state.moduleNames()} installed")
                        Analytics.logEvent("install_split_feature") {
                            putString("split_name", state.moduleNames().toString())
                            putBoolean("install_result", true)
                        }
                        splitInstallManager.unregisterListener(this)
                    } else if (state.status() == SplitInstallSessionStatus.FAILED) {
                        // Post-increment compares the old value: at 0, 1 and 2 the request is
                        // resent, so up to three retries follow the first attempt, and the fourth
                        // failure is logged, reported as false and ends listening.
                        if (installTimes++ < 3) {
                            splitInstallManager.startInstall(request)
                        } else {
                            Logger.withTag("SplitFeatureManager")
                                .info("install ${state.moduleNames()} failed")
                            splitInstallManager.unregisterListener(this)
                            Analytics.logEvent("install_split_feature") {
                                putString("split_name", state.moduleNames().toString())
                                putBoolean("install_result", false)
                            }
                        }
                    } else {
                        // Other statuses, such as downloading or pending, are only logged and keep
                        // the listener registered.
                        Logger.withTag("SplitFeatureManager")
                            .info("install split state:${state.status()}")
                    }

                }
            }
            // Registered before startInstall so no state update of the new session is missed.
            splitInstallManager.registerListener(listener)

            // The success callback only carries the session id; completion arrives through the
            // listener. If starting fails, no session runs, so the listener is removed rather than
            // left registered.
            splitInstallManager.startInstall(request).addOnSuccessListener {
                Logger.withTag("SplitFeatureManager")
                    .info("addOnSuccessListener sessionId:$it")
            }.addOnFailureListener {
                Logger.withTag("SplitFeatureManager")
                    .error("addOnFailureListener", it)
                splitInstallManager.unregisterListener(listener)
            }
        } else {
            Logger.withTag("SplitFeatureManager").info("split modules installed")
        }

    }
}
