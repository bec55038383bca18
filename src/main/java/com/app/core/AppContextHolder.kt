package com.app.core

import android.content.Context
import com.drasavik.lib_base.BaseApp

/**
 * Gives the application context to code that has no context of its own.
 */
object AppContextHolder {
    val context: Context
        get() = BaseApp.ctx()
}
