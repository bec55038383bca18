/*
 * Builds a DocumentFile for a tree URI and returns null in place of any Exception the lookup
 * throws.
 */
package com.app.core

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

fun Context.documentFileOrNull(fileUri: Uri): DocumentFile? {
    return try {
        DocumentFile.fromTreeUri(this, fileUri)
    } catch (e: Exception) {
        null
    }
}
