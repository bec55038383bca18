/*
 * Builds download file names from a URL, a MIME type and an optional user-given name, then makes
 * them unique in the storage directory. buildFileNameFromUrl derives extension and MIME from the
 * URL text and hands them to buildFileName, which picks a category and calls
 * generateUniqueFileName. That method resolves a base name, sanitizes and shortens it, then
 * appends a time-based suffix until no existing file, no download temp file and no entry in the
 * shared usedFileNames set matches. Name generation holds both this object's lock and the
 * ResourceManager class lock, so two generators never run their collision checks at the same time.
 */
package com.app.core

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.getDownloadFileDir
import com.drasavik.lib_parser.resources.ResourceManager
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object FileNameHelper {
    /**
     * Names reserved in memory by callers through getUsedFileNames; both uniqueness loops treat
     * any name in this set as taken even when no file exists on disk yet.
     */
    private val usedFileNames = mutableSetOf<String>()

    /**
     * Returns lowercase hex, two characters per byte; null input yields an empty string.
     */
    private fun toHex(bytes: ByteArray?): String {
        if (bytes == null) {
            return ""
        }
        val sb = StringBuffer(bytes.size * 2)
        for (byte in bytes) {
            appendHexByte(sb, byte)
        }
        return sb.toString()
    }

    /**
     * Shifting a negative byte keeps its sign bits, so both nibbles are masked with 0x0f: byte
     * 0xAB (-85) gives (-85 shr 4) and 15 = 10, which is 'a', and -85 and 15 = 11, which is 'b'.
     */
    private fun appendHexByte(sb: StringBuffer, b: Byte) {
        val hexDigits = "0123456789abcdef"
        sb.append(hexDigits[(b.toInt() shr 4) and 0x0f])
        sb.append(hexDigits[b.toInt() and 0x0f])
    }

    /**
     * The uniqueness loops call this on every attempt while already holding this object's lock;
     * the lock is reentrant, so the nested call does not block.
     */
    @Synchronized
    fun getStorageDir(context: Context, source: String = "Download"): String {
        return getDownloadFileDir(context, source)
    }

    /**
     * Tên file phải có extension của mã hóa
     */
    private fun resolveFileName(url: String, mimeType: String?, header: String?): String {
        // guessFileName builds a name from the URL, the header and the MIME type; the code below
        // only adjusts its extension.
        var ret = URLUtil.guessFileName(url, header, mimeType)
        val index = ret.lastIndexOf('.')
        // Only a name with a dot after index 1 and a non-empty MIME is adjusted, e.g. 'clip.bin'
        // with mime 'video/mp4' becomes 'clip.mp4' when MimeTypeMap maps 'bin' to another MIME and
        // that MIME to 'mp4'; a matching extension rebuilds the same name.
        if (!mimeType.isNullOrEmpty() && index > 1 && index < ret.length) {
            val singleton = MimeTypeMap.getSingleton()
            val prifix = ret.substring(0, index)
            val ext = ret.substring(index + 1)
            if (mimeType == singleton.getMimeTypeFromExtension(ext)) {
                ret = "$prifix.${ext}"
            } else {
                val extFromMime = singleton.getExtensionFromMimeType(mimeType)
                // When MimeTypeMap knows no extension for the MIME, the guessed name is kept as it
                // is.
                if (extFromMime != null && extFromMime != ext) {
                    ret = "$prifix.${extFromMime}"
                }
            }
        }
        return ret
    }

    /**
     * Categories are tested in order audio, video, image, apk, archive, document, and each passes
     * its own fixed type code. A missing MIME becomes '<category>/<extension>'; archives pass type
     * as given, possibly null; apk always uses the package-archive MIME. Unmatched extensions get
     * 'unknown_' plus a random UUID, with no extension and no collision check.
     */
    fun buildFileName(
        fileExtensionFromUrl: String,
        type: String?,
        context: Context,
        resourceUrl: String,
        fileName: String?
    ): String {
        return when {
            MimeTypes.isAudio(fileExtensionFromUrl) -> {
                val mime = type.takeUnless { it.isNullOrEmpty() } ?: "audio/$fileExtensionFromUrl"
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 4,
                    mimeType = mime,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            MimeTypes.isVideo(fileExtensionFromUrl) -> {
                val mime = type.takeUnless { it.isNullOrEmpty() } ?: "video/$fileExtensionFromUrl"
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 1,
                    mimeType = mime,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            MimeTypes.isImage(fileExtensionFromUrl) -> {
                val mime = type.takeUnless { it.isNullOrEmpty() } ?: "image/$fileExtensionFromUrl"
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 2,
                    mimeType = mime,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            MimeTypes.isApk(fileExtensionFromUrl) -> {
                val mime = "application/vnd.android.package-archive"
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 5,
                    mimeType = mime,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            MimeTypes.isArchive(fileExtensionFromUrl) -> {
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 6,
                    mimeType = type,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            MimeTypes.isDocument(fileExtensionFromUrl) -> {
                val mime = type.takeUnless { it.isNullOrEmpty() } ?: "text/$fileExtensionFromUrl"
                generateUniqueFileName(
                    context = context,
                    url = resourceUrl,
                    type = 7,
                    mimeType = mime,
                    header = null,
                    fileDownloadName = fileName
                )
            }

            else -> {
                "unknown_${UUID.randomUUID()}"
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so names added by callers are reserved against
     * later generateUniqueFileName and generateUniqueBaseName calls.
     */
    fun getUsedFileNames(): MutableSet<String> = usedFileNames

    /**
     * The extension comes only from the URL text; when MimeTypeMap has no MIME for it, type is
     * null and buildFileName falls back to '<category>/<extension>'. The context is the
     * application one from BaseApp.
     */
    fun buildFileNameFromUrl(url: String, fileName: String?): String {
        val mediaType = MimeTypeMap.getFileExtensionFromUrl(url)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mediaType)
        return buildFileName(
            fileExtensionFromUrl = mediaType,
            type = mime,
            context = BaseApp.ctx(),
            resourceUrl = url,
            fileName = fileName
        )
    }

    /**
     * Both locks are held for the whole body, keeping the collision check and the chosen name
     * consistent with other generators; the returned name is not added to usedFileNames here.
     */
    @Synchronized
    fun generateUniqueFileName(
        context: Context,
        url: String,
        type: Int,
        mimeType: String?,
        header: String?,
        fileDownloadName: String?,
        isNewName: Boolean = false
    ): String = synchronized(ResourceManager::class.java) {
        var fileName = if (isNewName) {
            // With isNewName an explicit download name wins and gets the type's extension before
            // sanitizing; otherwise the resolved URL name is used, or an MD5 hex when resolution
            // gives nothing.
            val name = if (fileDownloadName.isNullOrEmpty()) {
                // If the filename is still empty, use the md5 hash of the entire URL.
                val name = resolveFileName(url, mimeType, header)
                if (name.isNullOrEmpty()) {
                    md5(url + MimeTypes.extensionForType(type))
                } else name
            } else {
                fileDownloadName + MimeTypes.extensionForType(type)
            }
            sanitizeFileName(name)
        } else {
            // By default the resolved name takes priority; a user name replaces it only when
            // resolution is empty and prefixes it only when it is under 10 characters, e.g. 'My
            // Song' with 'a.mp3' gives 'My-Song_a.mp3'.
            val name = resolveFileName(url, mimeType, header)
            if (name.isNullOrEmpty()) {
                var tmp = if (fileDownloadName.isNullOrEmpty()) {
                    md5(url)
                } else {
                    sanitizeFileName(fileDownloadName)
                }
                tmp += MimeTypes.extensionForType(type)
                tmp
            } else if (!fileDownloadName.isNullOrEmpty() && name.length < 10) {
                sanitizeFileName(fileDownloadName) + "_" + sanitizeFileName(name)
            } else {
                sanitizeFileName(name)
            }
        }
        // Over 200 characters only the last 100 are kept, so the extension survives; a
        // 250-character name keeps characters 150 to 249.
        if (fileName.length > 200) {
            fileName = fileName.substring(fileName.length - 100, fileName.length)
        }
        // If a file with this name exists, use the file name with the current time added to make it unique.
        var file = File(getStorageDir(context), fileName)
        // FileDownloadUtils keeps partial downloads at a temp path, so a name also counts as taken
        // while an unfinished download for it exists.
        var tempFile = File(FileDownloadUtils.getTempPath(file.absolutePath))
        // With no dot the whole name is the stem and the suffix is empty; 'video.mp4' splits into
        // 'video' and '.mp4'.
        val dotIndex = file.name.lastIndexOf(".").let { if (it < 0) file.name.length else it }
        val subfix = file.name.substring(dotIndex, file.name.length)
        val name = file.name.substring(0, dotIndex)
        var count = 0
        // Each retry builds stem_<currentTimeMillis + count>suffix, such as 'video_<millis>.mp4';
        // count rises per attempt so two tries within one millisecond still differ, and the loop
        // ends only when a candidate passes all three checks.
        while (file.exists() || tempFile.exists() || usedFileNames.contains(file.name)) {
            file = File(getStorageDir(context), "${name}_${System.currentTimeMillis() + count}${subfix}")
            tempFile = File(FileDownloadUtils.getTempPath(file.absolutePath))
            if (!file.exists() && !tempFile.exists() && !usedFileNames.contains(file.name)) {
                fileName = file.name
                break
            }
            count += 1
        }
        fileName
    }

    /**
     * Same collision loop as generateUniqueFileName, but the input is already a file name: it is
     * only sanitized and shortened, and the directory depends on whether the raw name ends in
     * '.m3u8'.
     */
    @Synchronized
    fun generateUniqueBaseName(
        context: Context,
        fileName: String
    ): String = synchronized(ResourceManager::class.java) {
        var name = sanitizeFileName(fileName)
        if (name.length > 200) {
            name = name.substring(name.length - 100, name.length)
        }
        // If a file with this name exists, use the file name with the current time added to make it unique.
        var file = File(getDownloadDir(context, fileName), name)
        var tempFile = File(FileDownloadUtils.getTempPath(file.absolutePath))
        val dotIndex = file.name.lastIndexOf(".").let { if (it < 0) file.name.length else it }
        val subfix = file.name.substring(dotIndex, file.name.length)
        val tempName = file.name.substring(0, dotIndex)
        var count = 0
        while (file.exists() || tempFile.exists() || usedFileNames.contains(file.name)) {
            file = File(getDownloadDir(context, fileName), "${tempName}_${System.currentTimeMillis() + count}${subfix}")
            tempFile = File(FileDownloadUtils.getTempPath(file.absolutePath))
            if (!file.exists() && !tempFile.exists() && !usedFileNames.contains(file.name)) {
                name = file.name
                break
            }
            count += 1
        }
        name
    }

    /**
     * Hashes the UTF-8 bytes of the string into 32 lowercase hex characters; null input or a
     * missing MD5 provider returns an empty string.
     */
    fun md5(url: String?): String {
        if (url == null) {
            return ""
        }
        return try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            instance.update(url.toByteArray(), 0, url.toByteArray().size)
            toHex(instance.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Double quotes are dropped, apostrophes become underscores and the other listed characters,
     * spaces and slashes included, become hyphens; 'a b?.mp4' becomes 'a-b-.mp4'. Backslashes and
     * unlisted characters are kept.
     */
    fun sanitizeFileName(name: String): String = name
        .replace("?", "-")
        .replace("*", "-")
        .replace("$", "-")
        .replace("&", "-")
        .replace("\"", "")
        .replace("/", "-")
        .replace(":", "-")
        .replace(" ", "-")
        .replace("<", "-")
        .replace(">", "-")
        .replace("|", "-")
        .replace("'", "_")

    /**
     * Names ending in '.m3u8' go to the DownloadConfig path, which must be non-null or the !!
     * throws NullPointerException; every other name uses getStorageDir.
     */
    fun getDownloadDir(context: Context, name: String = ""): String {
        return if (name.endsWith(".m3u8")) {
            DownloadConfig.getInstance().getDownloadPath()!!
        } else {
            getStorageDir(context)
        }
    }
}
