/*
 * Fetches a video page with jsoup, using a fixed mobile user agent and the inherited cookies, then
 * extracts title, poster, runtime and streams from the body HTML with regexes into a
 * PreviewedResourcesSummary. HLS (.m3u8) entries are dropped and the rest ordered highest quality
 * first; a page without an encodings array yields null.
 */
package com.app.core

import android.text.TextUtils

import androidx.annotation.ColorRes

import com.brivevan.parser.exception.YouJizzPreviewException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.MVPException
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary

import java.util.regex.Pattern

import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

/**
 * Parser for YouJizz video pages.
 *
 * The streams are read from the page's `var encodings = [...]` JSON array,
 * whose entries carry a "filename" and a "quality".
 */
class YouJizzParser(webViewUrl: String) : DataSource2(webViewUrl) {

    fun getSourceName(): String {
        return "YouJizz"
    }

    @ColorRes
    fun getBackgroundColor(): Int {
        return R.color.background_youjizz
    }

    override fun fetchSummary(): PreviewedResourcesSummary? {
        val jsoupConnection: Connection = Jsoup.connect(webViewUrl)
        jsoupConnection.header("User-Agent", "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36")
        jsoupConnection.cookies(cookies)
        // get() throws on network or HTTP failures, and these propagate out of fetchSummary.
        val document: Document = jsoupConnection.get()
        val rawHtml = document.body().toString()

        // <meta property="og:title" content="..." />
        val titleElements: Elements? = document.head().getElementsByAttributeValue("property", "og:title")
        // Without an og:title meta the document title is used; unescapeJava then turns Java-style
        // escapes such as \n in the text into real characters.
        val title: String? = StringEscapeUtils.unescapeJava(if (titleElements == null || titleElements.isEmpty()) document.title() else titleElements[0].attr("content"))

        val cover: String
        var duration: String? = ""
        // posterImage: '...',
        var matcher = Pattern.compile("posterImage: '(.*?)',").matcher(rawHtml)
        if (matcher.find()) {
            cover = fixUrl(matcher.group(1))
        } else {
            cover = ""
        }
        // <strong data-i18n="video.videotime.runtime">Runtime:</strong> 00:07:30
        matcher = Pattern.compile("<strong data-i18n=\"video.videotime.runtime\">Runtime:</strong> (.*?) ").matcher(rawHtml)
        if (matcher.find()) {
            duration = matcher.group(1)
        }

        // The capture ends at the first semicolon after the prefix, so the array text must contain
        // none for JSONArray to parse it.
        matcher = Pattern.compile("var encodings = (.*?);").matcher(rawHtml)
        if (!matcher.find()) {
            // no video found
            return null
        }

        val raw = matcher.group(1)

        val jsonArray = JSONArray(raw)
        val previewedResources = ArrayList<PreviewedResource>()
        val sorted = ArrayList<JSONObject>()
        val length = jsonArray.length()
        for (i in 0 until length) {
            // Each entry must be a JSON object, otherwise the cast throws.
            val jsonObject = jsonArray.get(i) as JSONObject
            val filename = jsonObject.optString("filename")
            // The suffix check is case-insensitive, so a.M3U8 is excluded as well.
            if (!fixUrl(filename).endsWith(".m3u8", true)) {
                sorted.add(jsonObject)
            }
        }

        sorted.sortWith(Comparator { o1, o2 -> compareQuality(o1, o2) })

        for (jsonObject in sorted) {
            val previewUrl = fixUrl(jsonObject.getString("filename"))
            // Quality is read as text, so "720" becomes the label "720p"; a missing key makes
            // getString throw.
            val quality = jsonObject.getString("quality") + "p"
            previewedResources.add(PreviewedResource(
                    previewUrl,
                    quality))
        }

        return PreviewedResourcesSummary(title!!, cover, duration!!, getSourceName(), getBackgroundColor(), previewedResources)
    }

    private fun fixUrl(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        // Any value not starting with "http" gets the "http:" prefix, which completes
        // protocol-relative //host/path addresses.
        return if (url.startsWith("http")) url else "http:$url"
    }

    /**
     * Returns q2 - q1 so higher values sort first: 480 against 1080 gives 600, placing 1080 ahead.
     * Non-numeric quality counts as 0 and sorts last; a missing key is recorded to Crashlytics and
     * treated as equal.
     */
    private fun compareQuality(o1: JSONObject, o2: JSONObject): Int {
        try {
            // descending
            val q2 = o2.getString("quality").toIntOrNull() ?: 0
            val q1 = o1.getString("quality").toIntOrNull() ?: 0
            return q2 - q1
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(MVPException(webViewUrl, e))
        }
        return 0
    }

    /**
     * Any error is rethrown wrapped in the parser's preview exception together with the page URL.
     */
    override fun onError(throwable: Throwable) {
        throw YouJizzPreviewException(webViewUrl, throwable)
    }

}
