/*
 * Stamps ids with today's yyyyMMdd date, e.g. 7 becomes "7_" plus the date, and tests strings
 * against it.
 */
package com.app.core

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils3 {
    fun withDateSuffix(startId: Int): String {
        return startId.toString() + "_" + SimpleDateFormat("yyyyMMdd").format(Date())
    }

    fun isToday(date: String): Boolean {
        return SimpleDateFormat("yyyyMMdd").format(Date()) == date
    }
}
