/*
 * Shows a guide dialog a limited number of times per day while the guide download is enabled and
 * the guide package is not installed. Each day's show count is kept in default shared preferences
 * as "<count>_<yyyyMMdd>". The count is read, compared with
 * RemoteConfigManager.guideDownloadShowNum, and written back incremented after each show.
 * showQuitGuide returns true only when a dialog was shown.
 */
package com.app.core

import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.drasavik.lib_base.BaseApp
import java.text.SimpleDateFormat
import java.util.Date

object GuideDialogHelper {

    fun showQuitGuide(activity: FragmentActivity): Boolean {
        return showGuideIfNeeded(activity, true)
    }

    private fun showGuideIfNeeded(activity: FragmentActivity, isQuit: Boolean): Boolean {
        if (RemoteConfigManager.isGuideAlertDownloadEnabled && !AppLauncher.isInstalled(
                RemoteConfigManager.guideAlertPackageName
            )
        ) {
            // Stored as "<count>_<yyyyMMdd>"
            val record = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).getString(
                "com.drasavik.sp.key.guide_download_show_num", ""
            )
            val parts = record!!.split("_")
            var showCount = 0
            // A malformed record or one from another day counts as 0, so the limit resets daily.
            if (parts.size == 2 && isShownToday(parts[1])) {
                showCount = parts[0].toIntOrNull() ?: 0
            }
            // Example: a stored count of 2 for today with a limit of 3 shows the dialog and saves
            // 3; the next call returns false.
            if (showCount < RemoteConfigManager.guideDownloadShowNum) {
                if (isQuit) {
                    OptionsBottomSheet().show(
                        activity.supportFragmentManager, "GuideDownAppQuitDialogFragment"
                    )
                } else {
                    ResourceNotFoundDialog().show(
                        activity.supportFragmentManager, "GuideDownAppDialogFragment"
                    )
                }
                // Saving only after show means a call that hits the limit leaves the record
                // unchanged.
                PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).edit()
                    .putString(
                        "com.drasavik.sp.key.guide_download_show_num",
                        buildShowRecord(showCount + 1)
                    ).apply()
                return true
            }
        }
        return false
    }

    private fun buildShowRecord(count: Int) =
        "${count}_" + SimpleDateFormat("yyyyMMdd").format(Date())

    private fun isShownToday(record: String) =
        SimpleDateFormat("yyyyMMdd").format(Date()) == record
}
