package com.app.core

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.OutputStream

/**
 * A file known to MediaStore by its content uri; every read and write goes through the content
 * resolver.
 */
class MediaStoreFile(private val context: Context, val uri: Uri) {

    /**
     * Null when the provider cannot open the file.
     */
    fun openOutputStream(append: Boolean): OutputStream? =
        context.contentResolver.openOutputStream(uri, if (append) "wa" else "w")

    /**
     * True while MediaStore still has the entry.
     */
    val exists: Boolean
        get() = try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns._ID), null, null, null)
                ?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            false
        }

    /**
     * Size in bytes of what has been written, 0 when the file cannot be opened.
     */
    val length: Long
        get() = try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L
        } catch (e: Exception) {
            0L
        }

    fun delete(): Boolean = try {
        context.contentResolver.delete(uri, null, null) > 0
    } catch (e: Exception) {
        false
    }
}
