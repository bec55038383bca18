/*
 * Records viewed flags in the private sp_image_badge preferences file, one flag per path plus one
 * pre-version flag. Each flag reads false until it is marked, and marks are written with
 * asynchronous apply.
 */
package com.app.core

object ImageBadgeStore {
    fun isPathViewed(path: String): Boolean {
        return getNamedPreferences(spName = "sp_image_badge")
            .getBoolean(path, false)
    }

    fun isPreVersionViewed(): Boolean {
        return getNamedPreferences(spName = "sp_image_badge")
            .getBoolean("pre_version_viewed", false)
    }

    fun markPathViewed(path: String) {
        return getNamedPreferences(spName = "sp_image_badge").edit()
            .putBoolean(path, true).apply()
    }

    fun markPreVersionViewed() {
        return getNamedPreferences(spName = "sp_image_badge").edit()
            .putBoolean("pre_version_viewed", true).apply()
    }
}
