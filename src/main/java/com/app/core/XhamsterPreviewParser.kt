/*
 * Fetches a video page with a fixed mobile user agent and the inherited cookies, then builds a
 * preview summary from its meta tags and embedded player data. The title and thumbnail come from
 * og tags, and the duration comes from the first duration field. Sources come from the mp4 array,
 * with m3u8 and auto entries dropped and the rest sorted highest quality first by compareQuality.
 * A page without that array yields null, and onError rethrows any error as
 * XhamsterPreviewException.
 */
package com.app.core

import com.brivevan.parser.exception.XhamsterPreviewException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.MVPException
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import java.io.IOException
import java.util.regex.Pattern
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class XhamsterPreviewParser(webViewUrl: String) : DataSource2(webViewUrl) {
    override fun onError(e: Throwable) {
        throw XhamsterPreviewException(webViewUrl, e)
    }

    /**
     * IOException comes from the connection; JSONException comes from a malformed mp4 array or
     * from an entry missing url or quality.
     */
    @Throws(IOException::class, JSONException::class)
    override fun fetchSummary(): PreviewedResourcesSummary? {
        val connection = Jsoup.connect(webViewUrl)
        connection.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        )
        connection.cookies(cookies)
        val doc: Document = connection.get()
        // The patterns scan only the serialized body, while the title and image are read from the
        // head.
        val contents = doc.body().toString()
        val header = doc.head()
        val titleElements = header.getElementsByAttributeValue("property", "og:title")
        // Falls back to the document title when og:title is absent, then decodes Java-style
        // backslash escapes in whichever text was chosen.
        val title =
            StringEscapeUtils.unescapeJava(if (titleElements.isNullOrEmpty()) doc.title() else titleElements[0].attr(
                "content"
            ))
        val thumbnailElements = header.getElementsByAttributeValue("property", "og:image")
        val thumbnail =
            if (thumbnailElements.isNullOrEmpty()) "" else thumbnailElements[0].attr("content")
        // The non-greedy group stops at the first comma; for example, "duration":612, yields 612,
        // which is trimmed before formatting. When no match is found, the duration stays empty.
        var matcher = Pattern.compile("\"duration\":(.*?),").matcher(contents)
        var duration = ""
        if (matcher.find()) {
            duration = matcher.group(1)
            duration = duration.trim()
            duration = DurationFormatter2.format(duration)
        }
        // Captures the text from the mp4 value up to the braces before userSettings, and that text
        // must parse as a JSON array.
        val pattern = Pattern.compile("\"mp4\":(.*?)\\}\\},\"userSettings\":")
        matcher = pattern.matcher(contents) // only serve mp4 resources
        if (matcher.find()) {
            val info = matcher.group(1)
            val array = JSONArray(info)
            // parse them
            val resources = ArrayList<PreviewedResource>()
            // store output
            val assets = ArrayList<JSONObject>()
            // collection
            for (i in 0 until array.length()) {
                val content = array.get(i) as JSONObject
                val url = content.getString("url")
                // Entries whose url ends in .m3u8, and entries whose quality is auto, are left
                // out.
                if (!url.endsWith(".m3u8")) {
                    // allow mp4 information
                    val quality = content.getString("quality")
                    if (quality != "auto") {
                        assets.add(content)
                    }
                }
            }
            // sort resources
            assets.sortWith { o1: JSONObject, o2: JSONObject ->
                compareQuality(
                    o1,
                    o2
                )
            }
            // After sorting, qualities such as 240p, 720p, 480p come out in the order 720p, 480p,
            // 240p.
            for (content in assets) {
                val url = content.getString("url")
                val quality = content.getString("quality")
                resources.add(PreviewedResource(url, quality))
            }
            return PreviewedResourcesSummary(
                title,
                thumbnail,
                duration,
                sourceName,
                sourceColor,
                resources
            )
        }
        return null
    }

    /**
     * A fixed source label and color resource are passed into every summary.
     */
    val sourceName: String
        get() = "Xhamster"
    val sourceColor: Int
        get() =// colors for source
            R.color.background_xhamster

    /**
     * Drops the last character and parses the rest, so 720p gives 720. A non-numeric remainder
     * gives null, and an empty string makes substring throw.
     */
    private fun parseQuality(quality: String): Int? {
        val value = quality.substring(0, quality.length - 1)
        return value.toIntOrNull()
    }

    /**
     * Computes o2 minus o1 so higher numbers sort first, with null parses counted as 0. Any
     * exception is recorded to Crashlytics, and the pair is treated as equal.
     */
    private fun compareQuality(o1: JSONObject, o2: JSONObject): Int {
        return try {
            (parseQuality(o2.getString("quality")) ?: 0) -
                    (parseQuality(o1.getString("quality")) ?: 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .recordException(MVPException(webViewUrl, e))
            0 // origin url not in order
        }
    }
}
