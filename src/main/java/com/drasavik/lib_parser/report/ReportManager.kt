/*
 * Reports download start and completion to analytics, tagging each event with a media_site value.
 * Both public methods run the same background task, which finds the media's extension record in
 * MediaExtManager first and in the database second.
 */
package com.drasavik.lib_parser.report

import android.text.TextUtils
import com.app.core.Analytics
import com.app.core.ThreadUtils
import com.drasavik.lib_parser.room.MediaExtDatabase
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager

/** 负责上报下载事件 */
object ReportManager {

    private fun reportDownload(entity: MediaEntity, event: String) {
        ThreadUtils.runInBackground {
            val ext = MediaExtManager.getExt(entity.id)
                ?: MediaExtDatabase.getInstance().mediaExtDao.findByMediaId(entity.id)
            // The value is ext_null when neither lookup finds a record, report_source_null when
            // the record's fileName is null or empty, and the fileName itself otherwise.
            val mediaSite = when {
                ext == null -> "ext_null"
                TextUtils.isEmpty(ext.fileName) -> "report_source_null"
                else -> ext.fileName!!
            }
            Analytics.logEvent(event) {
                putString("media_site", mediaSite)
            }
        }
    }

    @JvmStatic
    fun reportDownloadCompleted(entity: MediaEntity) = reportDownload(entity, "download_completed")

    @JvmStatic
    fun reportDownloadStarted(entity: MediaEntity) = reportDownload(entity, "download_start")
}
