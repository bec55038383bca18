/*
 * Downloads a video page with a fixed mobile browser User-Agent and the inherited cookies, then
 * builds a preview summary of title, thumbnail, formatted duration and stream URLs labelled by
 * quality. Metadata comes from Open Graph meta tags in the head, falling back to the document
 * title, or to empty strings for image and duration. Streams are read from mp4 source elements
 * first; only when there are none is a JSON media definition in the page script parsed instead.
 * Both paths sort streams by descending quality through the two comparators.
 */
package com.app.core

import com.brivevan.parser.exception.YouPornPreviewException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.MVPException
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import org.apache.commons.lang3.StringEscapeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.util.regex.Pattern

class YouPornPreviewParser(webViewUrl : String) : DataSource2(webViewUrl) {

    // Sorts by descending numeric quality; any failure counts as equal
    private fun compareElementsByQuality(element1 : org.jsoup.nodes.Element, element2 : org.jsoup.nodes.Element) : Int {
        try {
            // Arguments are read in swapped order so higher qualities come first: 720 versus 480
            // gives 480 - 720 = -240, placing 720 ahead; a non-numeric quality counts as 0 and
            // sorts last.
            val a = element2.attr("quality").toIntOrNull() ?: 0
            val b = element1.attr("quality").toIntOrNull() ?: 0
            return a - b
        } catch (e : Exception) {
            FirebaseCrashlytics.getInstance().recordException(MVPException(webViewUrl, e))
        }
        return 0
    }

    private fun compareJsonObjectsByQuality(resource1 : JSONObject, resource2 : JSONObject) : Int {
        try {
            // getString throws when the quality key is absent, so such entries fall to the catch
            // and compare as equal.
            val a = resource2.getString("quality").toIntOrNull() ?: 0
            val b = resource1.getString("quality").toIntOrNull() ?: 0
            return a - b
        } catch (e : Exception) {
            FirebaseCrashlytics.getInstance().recordException(MVPException(webViewUrl, e))
        }
        return 0
    }

    val siteName = "YouPorn"
    val backgroundColor = R.color.background_youporn

    override fun onError(e: Throwable) {
        // Every error routed here is rethrown, wrapped with the page URL.
        throw YouPornPreviewException(webViewUrl, e)
    }

    override fun fetchSummary(): PreviewedResourcesSummary {
        val document = Jsoup.connect(webViewUrl).also {
            it.header("User-Agent", "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36")
            it.cookies(cookies)
        }.get()
        val body = document.body()
        val bodyStr = body.toString()
        val head = document.head()
        val ogTitles = head.getElementsByAttributeValue("property", "og:title")
        // Java-style backslash escapes in the title are turned into their characters.
        val title = StringEscapeUtils.unescapeJava(if (ogTitles != null && !ogTitles.isEmpty())
            ogTitles[0].attr("content") else document.title())
        val ogImages = head.getElementsByAttributeValue("property", "og:image")
        val image = if (ogImages != null && !ogImages.isEmpty()) ogImages[0].attr("content") else ""
        val ogDurations = head.getElementsByAttributeValue("property", "video:duration")
        val duration = if (ogDurations != null && !ogDurations.isEmpty())
            // The content is read as seconds; a non-numeric value throws NumberFormatException out
            // of fetchSummary.
            DurationFormatter2.formatDuration(ogDurations[0].attr("content").toFloat()) else ""
        // Only sources carrying both a quality and a src attribute are matched.
        val videoSources = body.select("source[type=video/mp4][quality][src]")
        if (videoSources.isNotEmpty()) {
            val resources = ArrayList<PreviewedResource>()
            videoSources.sortWith(Comparator { e1, e2 -> compareElementsByQuality(e1, e2) })
            for (videoSource in videoSources) {
                val resourceUrl = videoSource.attr("src")
                // A quality of 720 becomes the label "720p".
                val quality = videoSource.attr("quality") + "p"
                resources.add(PreviewedResource(resourceUrl, quality))
            }
            return PreviewedResourcesSummary(title, image, duration, siteName, backgroundColor, resources)
        } else {
            var matcher = Pattern.compile("page_params\\.videoPlayer\\.mediaDefinition = (.*?);").matcher(bodyStr)
            var found = matcher.find()
            if (!found) {
                // The matcher is replaced, so group(1) later reads from whichever pattern matched.
                matcher = Pattern.compile("page_params\\.video\\.mediaDefinition = (.*?);").matcher(bodyStr)
                found = matcher.find()
            }
            if (found) {
                val mediaDefinitionJsonList = JSONArray(matcher.group(1))
                val resources = ArrayList<PreviewedResource>()
                val mp4Resources = ArrayList<JSONObject>()
                // Filter empty videoUrl
                for (i in 0 until mediaDefinitionJsonList.length()) {
                    // Each array entry must be a JSON object, otherwise the cast throws.
                    val mediaDefinitionJson = mediaDefinitionJsonList[i] as JSONObject
                    val videoUrlFixed = mediaDefinitionJson.optString("videoUrl")
                    if (!videoUrlFixed.isNullOrEmpty()) {
                        mp4Resources.add(mediaDefinitionJson)
                    }
                }
                mp4Resources.sortWith(Comparator { r1, r2 -> compareJsonObjectsByQuality(r1, r2) })
                for (mp4Resource in mp4Resources) {
                    val resourceUrl = mp4Resource.getString("videoUrl")
                    // Only videoUrl was checked when filtering, so a missing quality throws here.
                    val quality = mp4Resource.getString("quality") + "p"
                    resources.add(PreviewedResource(resourceUrl, quality))
                }
                return PreviewedResourcesSummary(title, image, duration, siteName, backgroundColor, resources)
            } else {
                // Reached when the page has neither mp4 source tags nor a media definition.
                throw MVPException(webViewUrl)
            }
        }
    }
}
