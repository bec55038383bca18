package com.app.core

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Creates files in the public Download folder through MediaStore, the way apps without storage
 * permission can on Android 10 and later.
 */
object MediaFileHelper {

    /**
     * Inserts a new Download/<subFolder>/<name> entry; null before Android 10 or when the insert
     * fails.
     */
    @JvmStatic
    fun createFile(context: Context, description: MediaFileDescription): MediaStoreFile? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, description.name)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + description.subFolder)
        }
        return try {
            context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?.let { MediaStoreFile(context, it) }
        } catch (e: Exception) {
            null
        }
    }
}
