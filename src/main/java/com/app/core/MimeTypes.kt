/*
 * Sorts file extensions into integer type codes using fixed suffix sets that ignore case, and maps
 * a code back to one default extension. The object initializer fills every set once. Each is-check
 * lowercases its argument and tests membership. typeOfSuffix tries the checks in a fixed order,
 * and typeOfUrl first gets the extension from a URL through Android's MimeTypeMap.
 */
package com.app.core

import android.webkit.MimeTypeMap

import java.util.LinkedHashSet
import java.util.Locale

object MimeTypes {
    /**
     * Entries are lowercase and have no leading dot, because each lookup lowercases its input
     * before matching; an argument of ".mp4" would not match.
     */
    private val videoSuffixes: MutableSet<String> = LinkedHashSet()
    private val audioSuffixes: MutableSet<String> = LinkedHashSet()
    private val imageSuffixes: MutableSet<String> = LinkedHashSet()
    private val apkSuffixes: MutableSet<String> = LinkedHashSet()
    private val archiveSuffixes: MutableSet<String> = LinkedHashSet()
    private val documentSuffixes: MutableSet<String> = LinkedHashSet()
    /**
     * Each init helper adds only while its set is empty, so the sets are filled here. No two sets
     * share an entry, so neither fill order nor check order changes any result.
     */
    init { initAudioSuffixes(); initVideoSuffixes(); initImageSuffixes(); initApkSuffixes(); initArchiveSuffixes(); initDocumentSuffixes() }
    private fun initApkSuffixes() { if (apkSuffixes.size == 0) apkSuffixes.add("apk") }
    private fun initImageSuffixes() { if (imageSuffixes.size == 0) { imageSuffixes.add("jpeg"); imageSuffixes.add("gif"); imageSuffixes.add("bmp"); imageSuffixes.add("jpg"); imageSuffixes.add("png") } }
    private fun initAudioSuffixes() { if (audioSuffixes.size == 0) { audioSuffixes.add("mpeg"); audioSuffixes.add("x-mpeg3"); audioSuffixes.add("x-wav"); audioSuffixes.add("wma"); audioSuffixes.add("ogg"); audioSuffixes.add("mp3"); audioSuffixes.add("wav"); audioSuffixes.add("m4a"); audioSuffixes.add("amr"); audioSuffixes.add("mpeg3"); audioSuffixes.add("ape"); audioSuffixes.add("mp4a-latm"); audioSuffixes.add("mp4a") } }
    private fun initVideoSuffixes() { if (videoSuffixes.size == 0) { videoSuffixes.add("mp4"); videoSuffixes.add("3gp"); videoSuffixes.add("wmv"); videoSuffixes.add("avi"); videoSuffixes.add("rm"); videoSuffixes.add("rmvb"); videoSuffixes.add("mkv"); videoSuffixes.add("flv"); videoSuffixes.add("mov"); videoSuffixes.add("m3u8") } }
    private fun initDocumentSuffixes() { if (documentSuffixes.size == 0) { documentSuffixes.add("docx"); documentSuffixes.add("ppt"); documentSuffixes.add("ppx"); documentSuffixes.add("txt"); documentSuffixes.add("pps"); documentSuffixes.add("pdf"); documentSuffixes.add("pptx"); documentSuffixes.add("doc"); documentSuffixes.add("xlsx"); documentSuffixes.add("chm"); documentSuffixes.add("xls") } }
    private fun initArchiveSuffixes() { if (archiveSuffixes.size == 0) { archiveSuffixes.add("zip"); archiveSuffixes.add("rar") } }
    /**
     * Lowercasing uses the default locale, so under a Turkish locale "AVI" becomes "avı" and is
     * not recognised as video.
     */
    fun isVideo(suffix: String): Boolean = videoSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    fun isAudio(suffix: String): Boolean = audioSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    fun isImage(suffix: String): Boolean = imageSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    fun isApk(suffix: String): Boolean = apkSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    fun isArchive(suffix: String): Boolean = archiveSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    fun isDocument(suffix: String): Boolean = documentSuffixes.contains(suffix.lowercase(Locale.getDefault()))
    /**
     * The !! throws if MimeTypeMap returns null, and an extension found in no set falls through to
     * 100. Example: typeOfSuffix("MKV") lowercases to "mkv", misses audio, matches video and
     * returns 1.
     */
    fun typeOfUrl(url: String): Int = typeOfSuffix(MimeTypeMap.getFileExtensionFromUrl(url)!!)
    // Type codes: 1 video, 2 image, 4 audio, 5 apk, 6 archive, 7 document, 100 other
    fun typeOfSuffix(suffix: String): Int = if (isAudio(suffix)) 4 else if (isVideo(suffix)) 1 else if (isImage(suffix)) 2 else if (isApk(suffix)) 5 else if (isArchive(suffix)) 6 else if (isDocument(suffix)) 7 else 100
    /**
     * Each code maps to one representative extension with a dot, so "jpeg" gives 2 and then
     * ".png"; 100, 3 and any other code give ".unknown".
     */
    fun extensionForType(type: Int): String = when (type) { 1 -> ".mp4"; 2 -> ".png"; 4 -> ".mp3"; 5 -> ".apk"; 6 -> ".rar"; 7 -> ".txt"; else -> ".unknown" }
}
