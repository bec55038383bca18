/*
 * Top-level file helpers: channel-based file copying, human-readable size text, reading asset
 * text, choosing the download directory, probing whether a directory is writable, and opening a
 * file in another app. getDownloadFileDir first checks a per-source cache. If there is no cached
 * entry it picks a root from the storage state, the SDK level and the write permission, then
 * probes that root with isWritableDir. On failure it falls back to the app's internal files
 * directory, logs an analytics event for the branch taken, and caches the absolute path. The two
 * private root getters also record the roots they return in the file-level fields.
 */
package com.drasavik.lib_base.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.collection.ArrayMap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.app.core.Analytics
import com.app.core.CloseableUtils
import com.app.core.FileUriHelper
import com.app.core.LogUtils
import com.app.core.MediaFileDescription
import com.app.core.MediaFileHelper
import com.app.core.PermissionUtils
import com.drasavik.lib_base.BaseApp
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.channels.FileChannel

/**
 * Assigned as a side effect whenever getPublicDownloadDir or getExternalStorageRoot runs; no
 * function in this file reads either field back.
 */
private var publicDownloadDir: String? = null
private var externalRootDir: String? = null

/**
 * Returns false when the directory or the file can't be made or the copy fails. Any existing
 * destination content is overwritten.
 */
fun copyFile(origin: File, dest: File): Boolean {
    var inputChannel: FileChannel? = null
    var destChannel: FileChannel? = null
    try {
        // make the dir
        if (dest.parentFile?.exists() != true) {
            // If dest has no parent, the !! throws, and the Throwable catch below turns that into
            // a false result.
            dest.parentFile!!.mkdirs()
        }
        // create the file
        if (!dest.exists()) {
            dest.createNewFile()
        }
        inputChannel = FileInputStream(origin).channel
        destChannel = FileOutputStream(dest).channel
        // Copies inputChannel.size() bytes into the destination starting at position 0, in a
        // single transferFrom call.
        destChannel.transferFrom(inputChannel, 0, inputChannel.size())
        return true
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        CloseableUtils.closeQuietly(inputChannel)
        CloseableUtils.closeQuietly(destChannel)
    }
    return false
}

/**
 * Thresholds are 1024 bytes, then 800 KB, then 800 MB, then 800 GB. For example, 500000 gives
 * 488KB (integer division), and 1500000 gives 1.43MB. Anything up to 1024, including 0 and
 * negatives, gives 1KB. String.format uses the default locale, so the decimal separator can vary.
 */
fun formatFileSize(fileSize: Long): String {
    var unit = 1024L
    if (fileSize <= unit) {
        return "1KB"
    }
    unit *= 800
    if (fileSize <= unit) {
        return "${fileSize / 1024}KB"
    }
    unit *= 1024
    if (fileSize <= unit) {
        return "${String.format("%.2f", fileSize.toFloat() / 1024 / 1024)}MB"
    }
    val sizeInGb = fileSize.toFloat() / 1024 / 1024 / 1024
    return when {
        sizeInGb <= 800 -> "${String.format(
            "%.2f",
            sizeInGb
        )}GB"
        else -> "${String.format(
            "%.2f",
            (sizeInGb / 1024)
        )}TB"
    }
}

/**
 * Opens the asset through BaseApp.ctx() as UTF-8 and rejoins lines with CRLF whatever their
 * original endings were. On any failure it logs and returns the text read so far, which may be
 * empty.
 */
fun readAssetFile(path: String): String {
    val sb = StringBuilder()
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(
            InputStreamReader(
                BaseApp.ctx().assets.open(path),
                "utf-8"
            )
        )
        var mLine = reader.readLine()
        while (mLine != null) {
            sb.append(mLine)
            sb.append("\r\n")
            mLine = reader.readLine()
        }
    } catch (e: Exception) {
        LogUtils.log("getAssetFileContent", e)
    } finally {
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return sb.toString()
}

fun getDefaultDownloadFileDir(context: Context): String {
    return getDownloadFileDir(context)
}

private val dirCache = ArrayMap<String, String>()


@Suppress("NAME_SHADOWING")
@Synchronized
fun getDownloadFileDir(context: Context, source: String = "Download"): String {
    // 缓存
    val get = dirCache[source]
    if (get != null) {
        return get
    }


    val root: String
    // For example, "Download" or an empty source maps to /VideoDownloader/, while "Movies" maps to
    // /VideoDownloader/Movies/. The empty and "Download" sources still get separate cache entries.
    val path = if (TextUtils.isEmpty(source) || "Download" == source) {
        "/VideoDownloader/"
    } else {
        "/VideoDownloader/" + source + "/"
    }
    var dir: File
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        // Above Q, the public Downloads directory is tried without checking any storage
        // permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            root = getPublicDownloadDir()
            dir = File(root + path)
            if (isWritableDir(dir)) {
                Analytics.logEvent("valid_path") {
                    putString("path_location", "download")
                    putString("path_valid", "download_valid")
                }
            } else {
                Analytics.logEvent("valid_path") {
                    putString("path_location", "inner")
                    putString("path_valid", "download_invalid")
                }
                // This only reports whether MediaStore could write there; its outcome does not
                // change the fallback to the internal directory.
                validateViaMediaStore(dir)
                //如果公共目录写不了，切换到内部目录
                dir = getInternalDownloadDir(context, path)
            }
        } else {
            // At Q and below, the storage root is used only when WRITE_EXTERNAL_STORAGE has been
            // granted.
            if (PermissionUtils.hasPermission(BaseApp.ctx(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                root = getExternalStorageRoot()
                dir = File(root + path)
                if (isWritableDir(dir)) {
                    Analytics.logEvent("valid_path") {
                        putString("path_location", "sdcard_root")
                        putString("path_valid", "sdcard_root_valid")
                    }
                } else {
                    Analytics.logEvent("valid_path") {
                        putString("path_location", "inner")
                        putString("path_valid", "sdcard_root_invalid")
                    }
                    dir = getInternalDownloadDir(context, path)
                }
            } else {
                Analytics.logEvent("valid_path") {
                    putString("path_location", "inner")
                    putString("path_valid", "no_permission")
                }
                dir = getInternalDownloadDir(context, path)
            }
        }
    } else {
        Analytics.logEvent("valid_path") {
            putString("path_location", "inner")
            putString("path_valid", "unmounted")
        }
        dir = getInternalDownloadDir(context, path)
    }
    // The return value of mkdirs is ignored, and the internal fallback directory is never probed
    // with isWritableDir.
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val absolutePath = dir.absolutePath
    // 缓存
    dirCache.put(source, absolutePath)
    return absolutePath
}

/**
 * Returns the live map, not a copy, so callers that change it alter what getDownloadFileDir
 * returns afterwards.
 */
fun getDirCache(): ArrayMap<String, String> = dirCache

/**
 * 标准内存卡根目录
 */
private fun getExternalStorageRoot() = Environment.getExternalStorageDirectory().toString().also { externalRootDir = it }

/**
 * 公共下载目录
 */
private fun getPublicDownloadDir() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString().also { publicDownloadDir = it }

/**
 * 用户非root设备完全无权访问的内部目录
 */
private fun getInternalDownloadDir(context: Context, path: String) = File(context.filesDir.absolutePath + path)

/**
 * 检测目录能否创建并写入文件
 */
fun isWritableDir(parent: File, log: Boolean = true): Boolean {
    // Missing directories are created first; passing log as false suppresses both the analytics
    // events and the crash reporting.
    if (!parent.exists()) {
        if (!parent.mkdirs()) {
            if (log) Analytics.logEvent("valid_path", Bundle().apply { putString("path_valid", "mkdirs_failed") })
            return false
        }
    }
    if (!parent.isDirectory) {
        if (log) Analytics.logEvent("valid_path", Bundle().apply {
            putString("path", parent.absolutePath)
            putString("path_valid", "is_file")
        })
        return false
    }

    // The probe file's name carries the current time in milliseconds; any leftover with that name
    // is deleted first, so createNewFile can only fail for a reason other than the file already
    // existing.
    val file = File(parent, "fvalid${System.currentTimeMillis()}")
    try {
        if (file.exists()) {
            file.delete()
        }
        val newFile = file.createNewFile()
        if (newFile) {
            //valid
            file.delete()
            return true

        } else {
            if (log) Analytics.logEvent("valid_path", Bundle().apply {
                putString("path", parent.absolutePath)
                putString("path_valid", "create_file_failed")
            })
            return false
        }
    } catch (e: Throwable) {
        // Any exception during the probe leads to the false result below.
        if (log) {
            Analytics.logEvent("valid_path", Bundle().apply {
                putString("path", parent.absolutePath)
                putString("path_valid", "create_file_exception")
            })
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    return false
}

/**
 * 打开文件
 */
fun openFile(file: File) {
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        val singleton = MimeTypeMap.getSingleton()
        // When there is no extension, or the extension is unknown, the lookup yields null and the
        // intent falls back to the wildcard type.
        val mime = singleton.getMimeTypeFromExtension(extension) ?: "*/*"
        FileUriHelper.attachFile(BaseApp.ctx(), intent, mime, file, true)
        BaseApp.ctx().startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Acts only when the path contains the public Downloads path. It creates a timestamp-named file
 * through MediaFileHelper under VideoDownloader and writes one byte. It counts as valid only if
 * the file then exists with length 1, and the file is deleted only in that case.
 */
fun validateViaMediaStore(parent: File) {
    val publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
    val path = parent.absolutePath

    //位于公共下载目录时，尝试用媒体库创建文件
    if (path.contains(publicDownloadDir)) {
        val relativePath = "VideoDownloader"
        val descriptor = MediaFileDescription("fvalid${System.currentTimeMillis()}", relativePath)
        val fileValue = MediaFileHelper.createFile(BaseApp.ctx(), descriptor)
        // runCatching swallows write errors; a failed write leaves the length at something other
        // than 1, so the invalid event is logged instead.
        runCatching {
            fileValue?.openOutputStream(false)?.use {
                //count:1
                it.write(0x0)
            }
        }
        // length must equal 1, matching the single byte written above.
        if (fileValue != null && fileValue.exists && fileValue.length == 1L) {
            //valid
            Analytics.logEvent("valid_path", Bundle().apply {
                putString("path_valid", "file_invalid_media_valid")
            })
            fileValue.delete()
        } else {
            Analytics.logEvent("valid_path", Bundle().apply {
                putString("path_valid", "file_invalid_media_invalid")
            })
        }
    }
}
