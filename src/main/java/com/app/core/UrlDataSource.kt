package com.app.core

import com.brivevan.parser.exception.PornHubPreviewException
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.jsoup.Jsoup
import java.util.regex.Pattern

/**
 * Previewer for PornHub video pages. The streams are read from the page's "mediaDefinitions"
 * JSON array; RedTube pages carry the same array, so RedTubeSite reuses this parsing under its
 * own name and colour.
 */
open class UrlDataSource(webViewUrl: String) : DataSource2(webViewUrl) {

    open val name: String
        get() = "PornHub"

    open val color: Int
        get() = R.color.background_mvp

    override fun onError(throwable: Throwable) {
        // Every error is rethrown wrapped together with the page URL.
        throw PornHubPreviewException(webViewUrl, throwable)
    }

    /**
     * Returns null when the page has no mediaDefinitions array; network and JSON errors propagate.
     */
    override fun fetchSummary(): PreviewedResourcesSummary? {
        val document = Jsoup.connect(webViewUrl).also {
            it.header("User-Agent", USER_AGENT)
            it.cookies(cookies)
        }.get()
        val head = document.head()
        val ogTitles = head.getElementsByAttributeValue("property", "og:title")
        val title = StringEscapeUtils.unescapeJava(
            if (ogTitles.isNotEmpty()) ogTitles[0].attr("content") else document.title()
        )
        val ogImages = head.getElementsByAttributeValue("property", "og:image")
        val thumbnail = if (ogImages.isNotEmpty()) ogImages[0].attr("content") else ""
        val ogDurations = head.getElementsByAttributeValue("property", "video:duration")
        val duration = if (ogDurations.isNotEmpty()) DurationFormatter2.format(ogDurations[0].attr("content")) else ""

        // Matches both "mediaDefinitions":[ and mediaDefinitions: [; the array is read from its
        // opening bracket by the JSON tokener, so nested arrays inside it do not cut it short.
        val bodyStr = document.body().toString()
        val matcher = Pattern.compile("mediaDefinitions\"?\\s*:\\s*\\[").matcher(bodyStr)
        if (!matcher.find()) {
            return null
        }
        val definitions = JSONTokener(bodyStr.substring(matcher.end() - 1)).nextValue() as JSONArray
        val streams = ArrayList<JSONObject>()
        for (i in 0 until definitions.length()) {
            val definition = definitions.optJSONObject(i) ?: continue
            val videoUrl = definition.optString("videoUrl")
            // Only mp4 entries are offered; HLS playlists are left to the resource detection.
            if (videoUrl.isEmpty() || definition.optString("format") != "mp4") continue
            if (definition.optBoolean("remote")) {
                // A remote entry's videoUrl answers with the mp4 definitions themselves.
                val remote = JSONArray(Jsoup.connect(videoUrl).header("User-Agent", USER_AGENT)
                    .cookies(cookies).ignoreContentType(true).execute().body())
                for (j in 0 until remote.length()) {
                    val each = remote.optJSONObject(j) ?: continue
                    if (each.optString("videoUrl").isNotEmpty()) streams.add(each)
                }
            } else {
                streams.add(definition)
            }
        }
        // Highest quality first; a non-numeric quality counts as 0.
        streams.sortWith { o1, o2 -> (o2.optString("quality").toIntOrNull() ?: 0) - (o1.optString("quality").toIntOrNull() ?: 0) }
        val resources = ArrayList<PreviewedResource>()
        for (stream in streams) {
            // Example: quality "720" is shown as "720p".
            resources.add(PreviewedResource(stream.getString("videoUrl"), stream.optString("quality") + "p"))
        }
        return PreviewedResourcesSummary(title, thumbnail, duration, name, color, resources)
    }

    companion object {
        private const val USER_AGENT =
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
    }
}
