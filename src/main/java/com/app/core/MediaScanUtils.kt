/*
 * Asks the system media scanner, through a broadcast, to index the file at one path.
 */
package com.app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object MediaScanUtils {


    fun scanFile(context: Context, filePath: String) {
        val uri = Uri.fromFile(File(filePath))
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }
}
