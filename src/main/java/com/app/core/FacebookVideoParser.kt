/*
 * Extracts playable media entries from a fetched Facebook page, extending FaceBookParser with its
 * own user agents and error type. extractMedia first collects raw data-store payloads through
 * findDataStoreJson. With no payloads it tries a photo permalink pattern and then
 * parseVideoElements. With one payload it builds a single entry with a thumbnail, and with several
 * it builds one entry per payload. Each payload goes through parseJsonPayload, which retries with
 * less unescaping each time, while reportError wraps any error it receives in
 * FacebookPostsParseException and throws it.
 */
package com.app.core

import android.preference.PreferenceManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.exception.FacebookPostsParseException
import com.drasavik.lib_parser.parser.FaceBookParser
import com.drasavik.lib_parser.room.entity.MediaEntity
import java.net.URLDecoder
import java.util.regex.Pattern
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject
import org.jsoup.nodes.Document

class FacebookVideoParser(url: String) : FaceBookParser(url) {
    /**
     * Tries three decodings in order: HTML then JSON unescaping, JSON unescaping only, then the
     * raw text; the first that parses into a JSONObject is returned. Only the last attempt lets
     * its exception escape, so a payload that fails all three throws.
     */
    private fun parseJsonPayload(jsonRaw: String): JSONObject {
        var json = StringEscapeUtils.unescapeJson(StringEscapeUtils.unescapeHtml4(jsonRaw))
        var content: JSONObject? = null
        try {
            content = JSONObject(json)
        } catch (ignored: Exception) {
        }
        if (content != null) {
            return content
        }

        json = StringEscapeUtils.unescapeJson(jsonRaw)
        try {
            content = JSONObject(json)
        } catch (ignored: Exception) {
        }
        if (content != null) {
            return content
        }

        json = jsonRaw
        return JSONObject(json)
    }

    override val legacyUserAgent: String get() {
        return "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
    }

    /**
     * Reads a user agent stored in the default shared preferences and falls back to the same
     * string as legacyUserAgent; the !! rests on that non-null default being passed.
     */
    override val userAgent: String get() {
        val pref = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
        return pref.getString(
            "com.drasavik.sp.key.ua",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        )!!
    }

    /**
     * Never returns normally: every error is rethrown, wrapped together with the page url.
     */
    override fun reportError(e: Throwable) {
        throw FacebookPostsParseException(url, e)
    }

    override fun extractMedia(doc: Document): List<MediaEntity>? {
        // The title is cut to at most 80 characters and is used only in the single-payload case.
        val rawText = StringUtils.truncate(doc.title(), 80)
        // HTML entities are decoded over the whole serialized document before scanning, so the
        // patterns below see literal quotes.
        val contents = StringEscapeUtils.unescapeHtml4(doc.toString())
        val body = doc.body()
        val list = ArrayList<MediaEntity>()
        // entity collection
        val rawMultiMediaList = ArrayList<String>()
        // collect urls
        findDataStoreJson(contents, 0, rawMultiMediaList)

        // With no payloads, the photo permalink path is tried first, and parseVideoElements is the
        // last resort.
        if (rawMultiMediaList.isEmpty()) {
            var pattern =
                Pattern.compile("\"permalink\":\"(.*?)\",\"setToken\":\".*?\",\"targetPhoto\":(.*?)\\}]")
            var matcher = pattern.matcher(contents)
            var matchSuccess = matcher.find()
            if (!matchSuccess) {
                // The second attempt matches the unquoted-key form of the same permalink record.
                pattern =
                    Pattern.compile("permalink:\"(.*?)\",setToken:\".*?\",targetPhoto:(.*?)\\}]")
                matcher = pattern.matcher(contents)
                matchSuccess = matcher.find()
            }
            if (matchSuccess && matcher.groupCount() == 2) {
                val path = StringEscapeUtils.unescapeJava(matcher.group(1))
                val newUrl = "https://m.facebook.com" + path + "?photo_id=" + matcher.group(2)
                val medias = parsePlayableUrls(newUrl)
                // A null or empty result falls through to parseVideoElements instead of returning
                // nothing.
                if (medias != null && !medias.isEmpty()) {
                    return medias
                }
            }
            return parseVideoElements(contents, doc)
        }
        // With exactly one payload, the entry gets the trimmed page title and, if an inline-play
        // element exists, a thumbnail.
        if (rawMultiMediaList.size == 1) {
            val media = MediaEntity()
            // parse thumbnail
            val thumbList = body.getElementsByAttributeValue("data-sigil", "playInlineVideo")
            if (thumbList.isNotEmpty()) {
                // parse thumbnail
                val style = thumbList[0].attr("style")
                // The thumbnail url is taken from between the first pair of single quotes in the
                // style attribute; without a quote, the element's src attribute is used instead.
                val begin = style.indexOf("'")
                if (begin != -1) {
                    val end = style.indexOf("'", begin + 1)
                    val rawStyle = style.substring(begin + 1, end).trim { it <= ' ' }
                    // maybe nonVisibleChar exists, wrap with trim
                    val urlSeg = URLDecoder.decode(
                        rawStyle.replace("\\", "%").replace(" ", ""),
                        "utf-8"
                    )
                    media.thumbnail = urlSeg
                } else {
                    media.thumbnail = thumbList[0].attr("src")
                }
            }
            val jsonParsed = parseJsonPayload(rawMultiMediaList[0])
            // getString throws JSONException when the payload has no src field.
            media.url = jsonParsed.getString("src")
            media.title = rawText
            return arrayListOf(media)
        }
        // With several payloads, each entry gets the fixed title Facebook and no thumbnail, and
        // one analytics event is logged per payload.
        for (itemPayload in rawMultiMediaList) {
            val item = MediaEntity()
            list.add(item)
            // As in the single-payload case, each payload is unescaped before parsing.
            val jsonParsed = parseJsonPayload(itemPayload)
            item.url = jsonParsed.getString("src")
            item.title = "Facebook"
            Analytics.logEvent("multi_videos", mapOf(Pair("url", url)))
        }
        return list
    }
}
