/*
 * Keeps a per-ad daily click count in the default shared preferences, under a key built from a
 * fixed prefix plus the ad ID. Each value holds a count and a date joined by one underscore. A
 * count stored on an earlier day reads as 0, so the count restarts each day.
 */
package com.app.core

import android.preference.PreferenceManager
import com.drasavik.lib_base.BaseApp

fun getAdClickCount(adId: String): Int {
    val key = "com.drasavik.sp.key.ad_click_num" + adId
    val defaultSP = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
    var clickNum = 0
    val clickNumStr = defaultSP.getString(key, "")!!.split("_")

    // A missing, malformed or earlier-day entry leaves clickNum at 0; a count of 3 stored today
    // reads 3.
    clickNumStr.takeIf {
        it.size == 2 && DateUtils3.isToday(it[1])
    }
        ?.run {
            clickNum = get(0).toIntOrNull() ?: 0
        }
    return clickNum
}

fun incrementAdClickCount(adId: String): Int {
    val key = "com.drasavik.sp.key.ad_click_num" + adId
    val defaultSP = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
    var clickNum = 0
    val clickNumStr = defaultSP.getString(key, "")!!.split("_")

    clickNumStr.takeIf {
        it.size == 2 && DateUtils3.isToday(it[1])
    }
        ?.run {
            clickNum = get(0).toIntOrNull() ?: 0
        }

    // commit writes synchronously; the first click of a day stores 1.
    defaultSP.edit().putString(key, DateUtils3.withDateSuffix(++clickNum)).commit()
    return clickNum
}
