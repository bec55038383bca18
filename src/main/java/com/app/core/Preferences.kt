package com.app.core

import android.content.Context
import com.app.core.getColor as colorOf
import com.app.core.getString2 as stringOf
import com.app.core.remove2 as removeKey

/**
 * Kotlin-side name for the default-preferences helpers in PreferenceUtils.kt; each call hands on
 * to the function there, so both names read and write the same store.
 */
object Preferences {
    /** Only String and Boolean values are stored, as in PreferenceUtils.putPreference. */
    fun putPreference(key: String, value: Any) {
        PreferenceUtils.putPreference(key, value)
    }

    fun getString2(key: String): String? {
        return stringOf(key)
    }

    fun remove2(key: String) {
        removeKey(key)
    }

    /** A null context gives 0 instead of resolving the color. */
    fun getColor(context: Context?, id: Int): Int {
        return colorOf(context, id)
    }
}
