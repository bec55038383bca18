/*
 * Writes log messages to a "RemoteConfig" logger that stores files under the app's external
 * "remoteConfig" directory, and only while enabled is true. Each logger is built lazily on first
 * use and prints through the shared ChunkedLogger.
 */
package com.drasavik.lib_base.log

import androidx.collection.ArrayMap
import com.app.core.ChunkedLogger
import com.app.core.FileCleaner
import com.app.core.FileNamer
import com.app.core.LogPatternLayout
import com.app.core.Logger3
import com.app.core.Logger5
import com.app.core.LoggerConfig
import com.drasavik.lib_base.BaseApp

object IGLog {
    private var enabled = false

    private val downloadIdMap by lazy { ArrayMap<Long, Logger5>() }

    private val androidPrinter by lazy { ChunkedLogger() }

    private val loadDownloadLogger by lazy {
        // getExternalFilesDir returns null if external storage is unavailable, and the !! then
        // throws on first access.
        val logPath = BaseApp.ctx().getExternalFilesDir("loadDownload")!!.toString()
        val logConfig =
            LoggerConfig.Builder(logPath).fileNamer(FileNamer()).fileCleaner(FileCleaner())
                .layout(
                    LogPatternLayout()
                )
                .build()
        Logger3.getLogger("loadDownload").config(logConfig, androidPrinter).build()
    }

    private val remoteConfigLogger by lazy {
        val logPath =
            BaseApp.ctx().getExternalFilesDir("remoteConfig")!!.toString()
        val logConfig =
            LoggerConfig.Builder(logPath).fileNamer(FileNamer()).fileCleaner(FileCleaner())
                .layout(
                    LogPatternLayout()
                )
                .build()
        Logger3.getLogger("RemoteConfig").config(logConfig, androidPrinter).build()
    }

    @JvmStatic
    fun log(msg: String) {
        // Returning here keeps the lazy logger and its directory from being created while logging
        // is off.
        if (!enabled) return

        remoteConfigLogger.info(msg)
    }
}
