/*
 * Turns files into URIs and attaches them to intents. On API 24 and newer it uses a FileProvider
 * whose authority is the package name plus .fp. Older levels use plain file URIs.
 */
package com.app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {



    fun getUri(context: Context, file: File): Uri =
        if (Build.VERSION.SDK_INT >= 24) {
            getFileProviderUri(context, file)
        } else {
            Uri.fromFile(file)
        }


    fun getFileProviderUri(context: Context, file: File): Uri  {
        // FileProvider throws IllegalArgumentException when the file lies outside its configured
        // paths.
        return FileProvider.getUriForFile(context, context.packageName + ".fp", file)
    }

    /**
     * 添加 File Uri.
     */
    fun attachFile(
        context: Context,
        intent: Intent,
        type: String,
        file: File,
        isOpen: Boolean
    ) {
        // Content URIs need explicit grants for the receiving app. Read access is always granted
        // here, and write access only when isOpen is true.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUri(context, file), type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (isOpen) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type)
        }
    }

}
