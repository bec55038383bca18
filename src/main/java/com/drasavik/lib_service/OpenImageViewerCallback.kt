/*
 * Rx success callback that opens ImageViewerActivity for a downloaded file, passing its absolute
 * path and asking the viewer to hide its button. It starts from the application context, so it
 * needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.drasavik.lib_service

import android.content.Intent
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_history.ImageViewerActivity
import java.io.File

object OpenImageViewerCallback : (File) -> Unit {
    override fun invoke(file: File) {
        openImageViewer(file)
    }

    fun openImageViewer(file: File) {
        val startIntent = Intent(BaseApp.ctx(), ImageViewerActivity::class.java)
        startIntent.putExtra("com.drasavik.extra.path", file.absolutePath)
        startIntent.putExtra("com.drasavik.extra.hide_button", true)
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BaseApp.ctx().startActivity(startIntent)
    }
}
