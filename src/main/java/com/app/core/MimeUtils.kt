package com.app.core

import android.webkit.MimeTypeMap

object MimeUtils {
    @JvmStatic
    fun removeDots(s: String?): String {
        // substringAfterLast returns the text after the final dot, or empty when there is no dot,
        // so a.tar.gz gives gz and null gives empty.
        val result: String? = if (s !== null) s.substringAfterLast('.', "") else null
        return result ?: ""
    }

    @JvmStatic
    fun getMimeFromExtension(fileExtension: String): String {
        val mime: String
        if (fileExtension == "bin")
            mime = "application/octet-stream"
        else
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "*/*"
        return mime
    }

    @JvmStatic
    fun getExtensionFromMime(mime: String?): String {
        val ext: String?
        if (mime == null)
            ext = null
        else if (mime == "application/octet-stream")
            ext = "bin"
        else
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
        return ext ?: ""
    }

    @JvmStatic
    fun ensureExtension(name: String, mime: String?): String {
        // For octet-stream, a name that already has a dotted suffix is kept as it is, so bin is
        // not appended.
        if (mime == "application/octet-stream" && removeDots(name).length > 0)
            return name
        val ext: String = getExtensionFromMime(mime)
        if (ext.length == 0)
            return name
        if (name.endsWith("." + ext))
            return name
        return (name + "." + ext).trimEnd('.')
    }
}
