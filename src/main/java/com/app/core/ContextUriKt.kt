package com.app.core

import android.content.Context
import android.net.Uri

fun Context.documentFileOrNull(fileUri: Uri): AbstractDocumentFile? {
    return try {
        // Any exception from opening the tree URI gives null instead of propagating.
        AbstractDocumentFile.fromTreeUri(this, fileUri)
    } catch (e: Exception) {
        null
    }
}
