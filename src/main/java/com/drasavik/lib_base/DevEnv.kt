/*
 * Keeps a developer-debug switch that lasts across launches through a marker file named dev_debug
 * in the app's files directory.
 */
package com.drasavik.lib_base

import com.app.core.ThreadUtils
import java.io.File

object DevEnv {
    private var devDebugEnabled = false

    @JvmStatic
    fun isDevDebug(): Boolean {
            // Once true, the flag is never reset here, so the file is checked only until it is
            // found.
            if (!devDebugEnabled && File(BaseApp.ctx().filesDir, "dev_debug").exists()) {
                devDebugEnabled = true
            }
            return devDebugEnabled
    }

    @JvmStatic
    fun enableDevDebug() {
        // The in-memory flag changes at once, while the marker file is written later on a
        // background thread.
        devDebugEnabled = true
        ThreadUtils.runInBackground {
            val devDebug = File(BaseApp.ctx().filesDir, "dev_debug")
            if (!devDebug.exists()) {
                devDebug.createNewFile()
            }
        }
    }
}
