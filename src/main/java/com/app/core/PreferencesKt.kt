/*
 * Builds preference stores: an empty one created with startFrozen set, or an unfrozen one filled
 * from the given pairs.
 */
package com.app.core

import androidx.datastore.preferences.core.MutablePreferences

fun emptyPreferences(): PreferenceStore {
    return MutablePreferences(startFrozen = true)
}

fun preferencesOf(vararg pairs: PreferenceStore.Pair<*>): MutablePreferences {
    val prefs = MutablePreferences(startFrozen = false)
    prefs.putAll(*pairs)
    return prefs
}
