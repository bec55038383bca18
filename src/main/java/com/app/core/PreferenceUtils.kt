/*
 * Wraps SharedPreferences access through the application context returned by BaseApp.ctx(), plus
 * color and drawable lookups that tolerate a null context. PreferenceUtils reads and writes the
 * default preferences file, while getNamedPreferences opens a private file by name, such as the
 * one ImageBadgeStore uses. The top-level getBoolean2, getString2 and remove2 functions all
 * delegate to the default file.
 */
package com.app.core

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import com.drasavik.lib_base.BaseApp

object PreferenceUtils {
    /**
     * Only String and Boolean values are stored; a value of any other type is ignored without any
     * error.
     */
    fun putPreference(key: String, value: Any) {
        if (value is String) {
            getDefaultPreferences().edit().putString(key, value).apply()
        } else if (value is Boolean) {
            getDefaultPreferences().edit().putBoolean(key, value).apply()
        }
    }

    fun getDefaultPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
    }

    fun getBoolean2(key: String, defaultValue: Boolean): Boolean {
        return getDefaultPreferences().getBoolean(key, defaultValue)
    }

}

/**
 * A null context yields 0 instead of a resolved color.
 */
fun getColor(context: Context?, id: Int): Int {
    return if (context == null) 0 else ContextCompat.getColor(context, id)
}

/**
 * Unlike getColor, a null context here falls back to the application context, so the drawable
 * still resolves.
 */
fun getDrawable(context: Context?, id: Int): Drawable? {
    return if (context == null) ContextCompat.getDrawable(
        BaseApp.ctx(),
        id
    ) else ContextCompat.getDrawable(context, id)
}

fun getNamedPreferences(spName: String): SharedPreferences {
    return BaseApp.ctx().getSharedPreferences(
        spName,
        Context.MODE_PRIVATE
    )
}


/**
 * Equivalent to calling the two-argument overload with false.
 */
fun getBoolean2(key: String): Boolean {
    return PreferenceUtils.getBoolean2(key, false)
}

fun getBoolean2(key: String, defaultValue: Boolean = false): Boolean {
    return PreferenceUtils.getBoolean2(key, defaultValue)
}

fun getString2(key: String, defaultValue: String? = null): String? {
    return PreferenceUtils.getDefaultPreferences().getString(key, defaultValue)
}

/**
 * Uses commit, so the removal is written synchronously, unlike the apply calls used elsewhere in
 * this file.
 */
fun remove2(key: String) {
    PreferenceUtils.getDefaultPreferences().edit().remove(key).commit()
}
