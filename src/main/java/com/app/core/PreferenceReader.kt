/*
 * Returns every shared-preference entry as a map, turning string-set values into lists.
 */
package com.app.core

import android.content.SharedPreferences

internal class PreferenceReader(private val preferences: SharedPreferences) {

    private var allowedKeys: Set<String>? = null

    fun getFilteredPreferences(): Map<String, Any?> {
        val allEntries = preferences.all

        // A null allowedKeys lets every key through; otherwise only the listed keys remain.
        return allEntries
            .filterKeys { key ->
                allowedKeys?.contains(key) ?: true
            }
            .mapValues { (_, value) ->
                when (value) {
                    is Set<*> -> value.toList()
                    else -> value
                }
            }
    }
}
