/*
 * Decides when to show a rating dialog from the download count, an in-process show count, and
 * persisted cancel count, clicked flag, install time and ask-later time kept in a private
 * SharedPreferences file. The init block loads those values, seeding the install time from the
 * package's first install time on first run. maybeShowRate is the entry point and calls
 * showRateDialog. That call skips and posts RateCancelledEvent once rating was clicked.
 * recordRateShown, recordCancel and markRateClicked write results back to preferences.
 */
package com.app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.download.DownloadManager
import java.util.Date
import java.util.concurrent.TimeUnit

object RateManager {

    private const val SP_RATE = "com.drasavik.sp_rate"
    private const val KEY_RATE_COUNT = "com.drasavik.sp.key.rate_count"
    private const val KEY_RATE_CANCEL_COUNT = "com.drasavik.sp.key.rate_cancel_count"
    private const val KEY_RATE_INSTALL_TIME = "com.drasavik.sp.key.rate_install_time"
    private const val KEY_RATE_ASK_LATER_TIME = "com.drasavik.sp.key.rate_ask_later_time"
    private const val KEY_RATE_CLICKED = "com.drasavik.sp.key.rate_clicked"

    /**
     * Never persisted, so it restarts at 0 each launch; only recordRateShown raises it, and it
     * selects which show rule applies.
     */
    private var shownCount=0
    // 缓存上次显示时的 activity 和 下载次数，防止频繁弹框
    private var lastShownPair: Pair<Int, Int>? = null

    private var installTime: Date
    private var askLaterTime: Date = Date()
    private var rateCount: Int=0
    private var cancelCount = 0

    //================== 读取本地数据 ===============================================================

    init {
        installTime = Date()
        askLaterTime = Date()
        val sharedPreferences =
            BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        rateCount = sharedPreferences.getInt(KEY_RATE_COUNT, 0)
        cancelCount = sharedPreferences.getInt(KEY_RATE_CANCEL_COUNT, 0)
        val installTimeLong = sharedPreferences.getLong(KEY_RATE_INSTALL_TIME, 0)
        if (installTimeLong == 0L) {
            val editor = sharedPreferences.edit()
            val context: Context = BaseApp.ctx()
            saveInstallTime(context, editor)
            editor.apply()
        }
        // The install time is read back right after apply, which works because apply updates the
        // in-memory preferences at once.
        installTime = Date(sharedPreferences.getLong(KEY_RATE_INSTALL_TIME, 0))
        // With no saved ask-later time this becomes Date(0), so the ask-later check passes from
        // the start.
        askLaterTime = Date(sharedPreferences.getLong(KEY_RATE_ASK_LATER_TIME, 0))
    }


    //================== 校验缓存数据 ===============================================================

    private fun hasCancelledTooMuch(): Boolean {
        val sharedPreferences = BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        // Reads the persisted count rather than cancelCount; two or more cancels block the rule
        // that shouldShowRate guards.
        return sharedPreferences.getInt(KEY_RATE_CANCEL_COUNT, 0) >= 2
    }

    private fun shouldShowRate(): Boolean{
        if (hasCancelledTooMuch()) {
            EventBusHelper.postEvent(RateCancelledEvent())
            return false
        }
        // The window is TimeUnit.DAYS.toMillis(3) = 259,200,000 ms, and both install time and the
        // last ask-later time must be at least that old.
        val oneDayMillis = TimeUnit.DAYS.toMillis(3)
        return (Date().time - installTime.time >= oneDayMillis
                && Date().time - askLaterTime.time >= oneDayMillis)
    }

    private fun isRateClicked(): Boolean {
        val sharedPreferences = BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(KEY_RATE_CLICKED, false)
    }

    private fun saveAskLaterTime() {
        val sharedPreferences =
            BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        sharedPreferences.edit()
            .putLong(KEY_RATE_ASK_LATER_TIME, System.currentTimeMillis())
            .apply()
    }

    private fun showRateDialog(activity: FragmentActivity): Boolean {
        // Returning true tells the caller rating was already clicked; false means a show was
        // attempted.
        if (isRateClicked()) {
            EventBusHelper.postEvent(RateCancelledEvent())
            return true
        }
        // The guard pair is set before showing, so a show that throws still blocks a repeat.
        lastShownPair = Pair(activity.hashCode(), DownloadManager.downloadCount)

        try {
            RateDialogFragment2().show(activity.supportFragmentManager, "rate")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }



    fun recordCancel() {
        // The in-memory counter is raised and written, but hasCancelledTooMuch reads preferences.
        cancelCount++
        val sharedPreferences =
                BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        sharedPreferences.edit()
                .putInt(KEY_RATE_CANCEL_COUNT, cancelCount)
                .apply()
    }


    //================== 业务接口 ===============================================================

    fun recordRateShown() {
        shownCount++
        rateCount++
        val sp = BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        sp.edit().putInt(KEY_RATE_COUNT, rateCount).apply()
        // This writes a new ask-later time, but askLaterTime in memory is loaded only in init, so
        // shouldShowRate uses the new time after the next launch.
        saveAskLaterTime()
    }

    fun markRateClicked() {
        val sharedPreferences =
                BaseApp.ctx().getSharedPreferences(SP_RATE, Context.MODE_PRIVATE)
        sharedPreferences.edit()
                .putBoolean(KEY_RATE_CLICKED, true)
                .apply()
    }

    fun maybeShowRate(activity: FragmentActivity, force: Boolean = false) {
        // Forced shows bypass counts, clicked flag and timers but still update the repeat guard.
        if (force) {
            // 缓存
            lastShownPair =  Pair(activity.hashCode(), DownloadManager.downloadCount)
            try {
                RateDialogFragment2().show(activity.supportFragmentManager, "rate")
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return
        }
        // 当下载次数为0时不显示
        if (DownloadManager.downloadCount <= 0) return

        // 避免在使用相同Activity或相同下载次数时频繁弹出
        if (lastShownPair?.first == activity.hashCode() ||
            lastShownPair?.second == DownloadManager.downloadCount) {
            // Either match blocks, so both the activity hash and the download count must differ
            // from the last show; e.g. after showing at count 1, count 1 never shows again.
            return
        }
        // First show needs any download, the second needs more than 2; e.g. shownCount 1 with 3
        // downloads qualifies, while shownCount 1 with 2 does not.
        if  (shownCount == 0 && DownloadManager.downloadCount > 0
            || shownCount == 1 && DownloadManager.downloadCount > 2
        ) {
            // 已点击过评价时直接返回
            if (showRateDialog(activity)) return
        }
        // From shownCount 2 on, the cancel limit and the three-day window also apply.
        if (shownCount >= 2 && DownloadManager.downloadCount > 2) {
            val needShowRate = shouldShowRate()
            if (!needShowRate) return

            showRateDialog(activity)
        }
    }


    //================== private ===============================================================

    private fun saveInstallTime(context: Context, editor: SharedPreferences.Editor) {
        // Falls back to the current time when the package lookup fails.
        var firstInstallTime = Date()
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            firstInstallTime = Date(packageInfo.firstInstallTime)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        editor
            .putLong(KEY_RATE_INSTALL_TIME, firstInstallTime.time)
            .apply()
    }

}
