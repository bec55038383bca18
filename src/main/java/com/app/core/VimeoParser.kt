/*
 * Scrapes a Vimeo player page into a summary of title, thumbnail, duration and playable files.
 * fetchSummary first works out a player URL from url or webViewUrl. It then loads that page with a
 * fixed User-Agent and the cookies property, and pulls fields out of the body markup with regular
 * expressions over the embedded JSON text. Progressive file entries become resources ordered by
 * height; without them the result is null. onError rethrows failures as VimeoPreviewException,
 * naming url when it is set and webViewUrl otherwise.
 */
package com.app.core

import android.text.TextUtils
import com.brivevan.parser.exception.VimeoPreviewException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.MVPException
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.regex.Matcher
import java.util.regex.Pattern

class VimeoParser @JvmOverloads constructor(webViewUrl: String, private val url: String = "") :
    DataSource2(webViewUrl) {


    override fun onError(e: Throwable) {
        Logger3.logError("handleThrowable:$url:" + this.webViewUrl, null)
        if (!TextUtils.isEmpty(url)) {
            throw VimeoPreviewException(url, e)
        } else {
            throw VimeoPreviewException(this.webViewUrl, e)
        }
    }


    @Throws(Exception::class)
    override fun fetchSummary(): PreviewedResourcesSummary? {
        val videoMatcher = vimeoMatcher(url)
        val playerMatcher = playerMatcher(this.webViewUrl)
        val videoUrl = if (videoMatcher.find()) {
            "https://player.vimeo.com/video/" + videoMatcher.group(1)
        } else if (isSkyfireMasterUrl(url)) {
            val document1 = Jsoup.connect(url)
            document1.header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
            )
            document1.cookies(cookies)
            // Jsoup rejects non-HTML responses unless ignoreContentType is set, and the master
            // JSON's clip_id field supplies the video id.
            document1.ignoreContentType(true)
            val json = document1.execute().body()
            "https://player.vimeo.com/video/" + JSONObject(json).getString("clip_id")
        } else if (playerMatcher.find()) {
            "https://player.vimeo.com/video/" + playerMatcher.group(1)
        } else {
            this.webViewUrl
        }
        val document = Jsoup.connect(videoUrl)
        document.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        )
        document.cookies(cookies)
        val doc = document.get()
        // The patterns below search the serialized body markup, so they only find fields the page
        // embeds as inline JSON text.
        val text = doc.body().toString()
        val matcherTitle = Pattern.compile("\"title\":\"(.*?)\",\"share_url\":").matcher(text)
        // The lazy group takes the text up to the nearest ","share_url": after "title":"; failing
        // that, the page's title element is used, and escapes such as \" are then unescaped.
        var title = if (matcherTitle.find()) matcherTitle.group(1) else doc.title()
        title = StringEscapeUtils.unescapeJava(title)
        val matcherThumbs = Pattern.compile("\"thumbs\":(.*?),\"owner\":").matcher(text)
        var thumbnail = ""
        if (matcherThumbs.find()) {
            try {
                val thumbsVal = matcherThumbs.group(1)
                val json = JSONObject(thumbsVal)
                // Takes the first key present in the order 1280 down to 240; for example, thumbs
                // {"640":a,"960":b} gives b. A parse failure is reported to Crashlytics and leaves
                // the thumbnail empty instead of failing the fetch.
                thumbnail = if (json.has("1280")) {
                    json.getString("1280")
                } else if (json.has("960")) {
                    json.getString("960")
                } else if (json.has("720")) {
                    json.getString("720")
                } else if (json.has("640")) {
                    json.getString("640")
                } else if (json.has("480")) {
                    json.getString("480")
                } else if (json.has("320")) {
                    json.getString("320")
                } else if (json.has("240")) {
                    json.getString("240")
                } else ""
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(
                    MVPException(
                        this.webViewUrl,
                        e
                    )
                )
            }
        }
        val matcherDuration = Pattern.compile("\"duration\":(.*?),\"thumbs\":").matcher(text)
        var duration = ""
        if (matcherDuration.find()) {
            // The captured text, such as 125 or 125.5, is parsed as a double; a non-numeric
            // capture throws NumberFormatException out of fetchSummary.
            duration = DurationFormatter2.format(matcherDuration.group(1).toDouble())
        }
        // The capture stops before the } that precedes ,"lang":, so it must form a valid JSON
        // array by itself, or JSONArray throws.
        val matcher = Pattern.compile("\"progressive\":(.*?)\\},\"lang\":").matcher(text)
        if (matcher.find()) {
            val value = matcher.group(1)

            val jsonArray = JSONArray(value)
            val resources = ArrayList<PreviewedResource>()
            val list = ArrayList<JSONObject>()
            for (i in 0 until jsonArray.length()) {
                // Each element must be an object with url, quality and height, or the cast or the
                // get calls below throw.
                list.add(jsonArray.get(i) as JSONObject)
            }
            // Highest resolution first
            list.sortWith { a, b -> b.getInt("height") - a.getInt("height") }
            for (each in list) {
                val url = each.getString("url")
                val quality = each.getString("quality")
                resources.add(PreviewedResource(url, quality))
            }

            val result = PreviewedResourcesSummary(
                title, thumbnail, duration, name,
                backgroundColor, resources
            )
            return result
        } else {
            // A page without a progressive section yields null even when the title and thumbnail
            // were found.
            return null
        }
    }

    companion object {

        private fun isSkyfireMasterUrl(url: String): Boolean {
            // All three conditions must hold, so a URL that has any text after
            // master.json?base64_init=1 fails the check.
            return (url.contains("skyfire") && url.contains("vimeo")
                    && url.endsWith("master.json?base64_init=1"))
        }

        private fun vimeoMatcher(url: String): Matcher {
            val vimeoPattern = Pattern.compile("vimeo\\.com/(.*?)$")
            return vimeoPattern.matcher(url)
        }

        private fun playerMatcher(url: String): Matcher {
            val playerConfigPattern = Pattern.compile("player\\.vimeo\\.com/video/(.*?)config\\?")
            return playerConfigPattern.matcher(url)
        }

        /**
         * Accepts only player config URLs and skyfire master URLs, so a plain vimeo.com page URL
         * returns false even though fetchSummary can resolve it.
         */
        fun isVimeoUrl(url: String): Boolean {
            return playerMatcher(url).find() || isSkyfireMasterUrl(url)
        }
    }

    val backgroundColor: Int
        get() = R.color.background_vimeo


    val name: String
        get() = "Vimeo"
}
