/*
 * Turns an Instagram post or profile page into a list of MediaEntity download entries. fetchMedia
 * loads the page with Jsoup, and parseDocument tries several embedded JSON layouts in turn:
 * window._sharedData, then the window.__additionalDataLoaded payload read as graphql, as plain
 * items and as carousel items. If none of them yields media, it cuts a media id out of a script
 * and asks a JSON endpoint over OkHttp, sending the WebView session cookie. Shortcode parsing
 * keeps the last graphql object in lastGraphql. When the result is empty or parsing throws, the
 * page source is reported and a ParsingErrorEvent is posted.
 */
package com.drasavik.lib_parser.parser

import android.text.TextUtils
import android.webkit.CookieManager
import com.app.core.BaseParser
import com.app.core.EventBusHelper
import com.app.core.GzipInterceptor
import com.app.core.PageSourceReporter
import com.app.core.ParsingErrorEvent
import com.app.core.ParserSupport
import com.app.core.XorBase64Codec
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.InstagramParseException
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity
import java.util.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class InstagramParser(url: String) : BaseParser(url) {

    /**
     * Keeps entries in insertion order. getMediaCache hands out this same instance, so callers
     * read and change the parser's own map.
     */
    private val mediaCache = LinkedHashMap<Int, Map<String, Any>>()

    companion object {
        // Delimiters used by extractMediaId. The id is the text between mediaIdPrefix and the
        // first end marker after it, or the alternate end marker when that text has no digit.
        private val mediaIdPrefix: String = XorBase64Codec.decodeDefault("")
        private val mediaIdEndMarker: String = XorBase64Codec.decodeDefault("")
        private val mediaIdAltEndMarker: String = XorBase64Codec.decodeDefault("")
        // Header names and values set on the API request in fetchMediaFromApi. headerName6 is the
        // one header whose value is not fixed: it carries the cookie string from getCookieHeader.
        val headerName1: String = XorBase64Codec.decodeDefault("")
        val headerValue1: String = XorBase64Codec.decodeDefault("")
        val headerName2: String = XorBase64Codec.decodeDefault("")
        val headerValue2: String = XorBase64Codec.decodeDefault("")
        val headerName6: String = XorBase64Codec.decodeDefault("")
        val headerName5: String = XorBase64Codec.decodeDefault("")
        val headerName3: String = XorBase64Codec.decodeDefault("")
        val headerName4: String = XorBase64Codec.decodeDefault("")
        val headerValue4: String = XorBase64Codec.decodeDefault("")
        val headerValue5: String = XorBase64Codec.decodeDefault("")
        val headerValue3: String = XorBase64Codec.decodeDefault("")
        val headerName7: String = XorBase64Codec.decodeDefault("")
        // urlPrefix and urlSuffix wrap the extracted media id to form the API request URL.
        private val urlPrefix: String = XorBase64Codec.decodeDefault("")
        private val urlSuffix: String = XorBase64Codec.decodeDefault("")
        val headerValue7: String = XorBase64Codec.decodeDefault("")
    }
    /**
     * Set by parseEntryData and parseGraphql before parseShortcodeMedia runs, so it holds the
     * graphql object even when that parse then throws. It is never cleared, so a later failed
     * parse can leave an older value in place.
     */
    private var lastGraphql: JSONObject? = null

    /**
     * Notifies the handler registered under this class's hashCode, if there is one, with this
     * parser as the message object. It then always throws, so callers never see it return
     * normally.
     */
    override fun onError(e: Throwable) {
        val handler = IGErrorSender.handlers[InstagramParser::class.java.hashCode()]
        if (null != handler) {
            val msg = handler.obtainMessage()
            msg.obj = this
            msg.sendToTarget()
        }
        throw InstagramParseException(url, e)
    }

    override fun getSourceName(): String {
        return "Instagram"
    }

    /**
     * An IOException from connection.get() propagates without a report, because no page exists
     * yet. Once the document is loaded, a null or empty result or any exception triggers
     * reportDocument. The exception is rethrown after the report.
     */
    @Throws(Exception::class)
    override fun fetchMedia(): List<MediaEntity>? {
        val connection = Jsoup.connect(url)
        connection.header(
            "User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36"
        )
        connection.cookies(cookies)
        val doc = connection.get()
        try {
            val entities = parseDocument(doc)
            if (entities == null || entities.isEmpty()) {
                reportDocument(doc)
            }
            return entities
        } catch (e: Exception) {
            reportDocument(doc)
            throw e
        }

    }

    /**
     * Built on the first getHttpClient call and then reused for this parser instance. The gzip
     * interceptor decodes the API responses.
     */
    private val lazyGZipOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(GzipInterceptor())
            .build()
    }


    // Tries each known page layout in turn, then falls back to the media API.
    @Throws(Exception::class)
    private fun parseDocument(doc: Document): List<MediaEntity>? {
        // Each stage swallows its own exception, so a layout mismatch simply falls through to the
        // next stage. The items and carousel stages run only when the additional-data JSON was
        // found. The final API fallback runs whenever entities is still null or empty. An
        // InstagramParseException from extractMediaId escapes this method and reaches the catch in
        // fetchMedia.
        var entities: List<MediaEntity>? = null
        try {
            entities = parseEntryData(parseSharedDataJson(doc))
        } catch (ignore: Exception) {
        }

        var additionalJson: JSONObject? = null
        if (null == entities || entities.isEmpty()) {
            try {
                additionalJson = parseAdditionalDataJson(doc)
            } catch (ignore: Exception) {
            }

            if (additionalJson != null) {
                try {
                    entities = parseGraphql(additionalJson)
                } catch (ignore: Exception) {
                }

            }
        }

        if ((null == entities || entities.isEmpty()) && additionalJson != null) {
            try {
                entities = parseItems(additionalJson)
            } catch (ignore: Exception) {
            }

        }

        if ((null == entities || entities.isEmpty()) && additionalJson != null) {
            try {
                entities = parseCarouselItems(additionalJson)
            } catch (ignore: Exception) {
            }

        }

        if ((null == entities || entities.isEmpty())) {
            return fetchMediaFromApi(extractMediaId(doc))
        }

        return entities
    }

    @Throws(Exception::class)
    private fun parseEntryData(obj: JSONObject): List<MediaEntity> {
        // A post page is preferred. Without PostPage, getJSONArray("ProfilePage") throws when that
        // key is also missing, and parseDocument moves to the next layout. Only the first element
        // of the array is parsed.
        val entryData = obj.getJSONObject("entry_data")
        var postPage: JSONArray
        if (entryData.has("PostPage")) {
            postPage = entryData.getJSONArray("PostPage")
        } else {// Profile page
            postPage = entryData.getJSONArray("ProfilePage")
        }

        val graphql = postPage.getJSONObject(0).getJSONObject("graphql")
        lastGraphql = graphql
        return parseShortcodeMedia(graphql)
    }

    private fun getCookieHeader(): String {
        // getCookie returns null when the WebView holds no cookies for this URL, so the header
        // then gets an empty value.
        val raw = CookieManager.getInstance().getCookie(url)
        return raw ?: ""
    }

    @Throws(Exception::class)
    private fun parseSharedDataJson(doc: Document): JSONObject {
        try {
            // Only script tags typed text/javascript are checked, and the script body must start
            // exactly with the assignment text.
            val scripts = doc.select("script[type=text/javascript]").iterator()

            while (scripts.hasNext()) {
                val element = scripts.next()
                if (element.data().startsWith("window._sharedData = ")) {
                    var json = element.data()
                    // Both replacements use regular expressions. The second turns every "};" into
                    // "}", which drops the semicolon that ends the assignment.
                    json = json.replace("window._sharedData = ".toRegex(), "")
                    json = json.replace("\\}\\;".toRegex(), "}")
                    return JSONObject(json)
                }
            }

            // This is not a JSONException, so the catch below lets it pass unchanged. Only JSON
            // syntax errors are wrapped.
            throw InstagramParseException("Could not get JSON from page")
        } catch (e: JSONException) {
            throw InstagramParseException("Could not get JSON from page", e)
        }

    }

    private fun reportDocument(doc: Document) {
        // The page source is reported before the event is posted. The parsingEntity!! assertion
        // throws NullPointerException when no parsing entity is set, and in that case no event is
        // posted.
        val html = doc.toString()
        PageSourceReporter.report(html, this)
        val entity: ParsingEntity = parsingEntity!!
        EventBusHelper.postEvent(ParsingErrorEvent(entity))
    }






    @Throws(Exception::class)
    private fun parseAdditionalDataJson(doc: Document): JSONObject {
        try {
            val scripts = doc.select("script[type=text/javascript]").iterator()

            while (scripts.hasNext()) {
                val element = scripts.next()
                val data = element.data()
                // The JSON is taken from the "{" of the first ",{" after the marker up to the "}"
                // of the next "});". For example, window.__additionalDataLoaded('p',{"a":1});
                // yields {"a":1}. If no "});" follows, endIdx is -1 and substring throws
                // StringIndexOutOfBoundsException, which escapes the JSONException catch.
                var idx = data.indexOf("window.__additionalDataLoaded", 0)
                if (idx != -1) {
                    idx = data.indexOf(",{", idx)
                    if (idx != -1) {
                        val endIdx = data.indexOf("});", idx)
                        val json = data.substring(idx + 1, endIdx + 1)
                        return JSONObject(json)
                    }
                }
            }

            throw InstagramParseException("Could not get JSON from page")
        } catch (e: JSONException) {
            throw InstagramParseException("Could not get JSON from page", e)
        }

    }

    @Throws(Exception::class)
    private fun parseGraphql(obj: JSONObject): List<MediaEntity> {
        val graphql = obj.getJSONObject("graphql")
        lastGraphql = graphql
        return parseShortcodeMedia(graphql)
    }

    @Throws(Exception::class)
    private fun parseShortcodeMedia(obj: JSONObject): List<MediaEntity> {
        // If the caption key exists but has no usable first edge, the title falls back to
        // "Instagram". If the key is absent, the title stays empty.
        val shortcodeMedia = obj.getJSONObject("shortcode_media")
        var title = ""
        if (shortcodeMedia.has("edge_media_to_caption")) {
            title = try {
                shortcodeMedia.getJSONObject("edge_media_to_caption").getJSONArray("edges").getJSONObject(
                    0
                ).getJSONObject("node").getString("text")
            } catch (e: JSONException) {
                e.printStackTrace()
                "Instagram"
            }

        }

        val entities: MutableList<MediaEntity>
        // A sidecar yields one entity per child. Type 1 is a video that uses video_url. Type 2 is
        // an image whose url equals its display_url thumbnail.
        if (shortcodeMedia.has("edge_sidecar_to_children")) {
            val edgeChildren = shortcodeMedia.getJSONObject("edge_sidecar_to_children").getJSONArray(
                "edges"
            )
            entities = ArrayList()

            for (i in 0 until edgeChildren.length()) {
                val entity = MediaEntity()
                // The entity is added before its fields are filled. A child missing display_url,
                // or flagged as video without video_url, throws and discards the whole list.
                entities.add(entity)
                entity.title = title
                val node = (edgeChildren.get(i) as JSONObject).getJSONObject("node")
                entity.thumbnail = node.getString("display_url")
                if (node.has("is_video") && node.getBoolean("is_video")) {
                    entity.mediaType = 1
                    entity.url = node.getString("video_url")
                } else {
                    entity.mediaType = 2
                    entity.url = entity.thumbnail
                }
            }

            return entities
        } else {
            val entity = MediaEntity()
            entity.title = title
            entity.thumbnail = shortcodeMedia.getString("display_url")
            // Unlike the sidecar children, a single post must carry is_video, or getBoolean
            // throws.
            if (shortcodeMedia.getBoolean("is_video")) {
                entity.mediaType = 1
                entity.url = shortcodeMedia.getString("video_url")
            } else {
                entity.mediaType = 2
                entity.url = entity.thumbnail
            }

            return listOf(entity)
        }
    }

    @Throws(JSONException::class)
    private fun parseItems(obj: JSONObject): List<MediaEntity> {
        // Each item serves as both the media object and the owner source. An item whose versions
        // sit only under carousel_media builds no URL and is dropped, which leaves the list empty
        // for the carousel stage.
        val items = obj.getJSONArray("items")
        val entities = ArrayList<MediaEntity>()

        for (i in 0 until items.length()) {
            val jsonObj = items.getJSONObject(i)
            val entity = buildMediaEntity(jsonObj, jsonObj)
            if (entity != null) {
                entities.add(entity)
            }
        }

        return entities
    }

    @Throws(JSONException::class)
    private fun parseCarouselItems(obj: JSONObject): List<MediaEntity> {
        val items = obj.getJSONArray("items")
        val entities = ArrayList<MediaEntity>()

        for (i in 0 until items.length()) {
            val jsonObj = items.getJSONObject(i)
            // Items without carousel_media are skipped. Each carousel child takes its title from
            // the enclosing item's user.
            val carouselMedia = jsonObj.optJSONArray("carousel_media")
            if (carouselMedia != null) {
                for (j in 0 until carouselMedia.length()) {
                    val carouselObj = carouselMedia.getJSONObject(j)
                    val parentObj = jsonObj

                    val entity = buildMediaEntity(carouselObj, parentObj)
                    if (entity != null) {
                        entities.add(entity)
                    }
                }
            }
        }

        return entities
    }

    @Throws(JSONException::class)
    private fun buildMediaEntity(obj: JSONObject, parent: JSONObject): MediaEntity? {
        var video: JSONObject? = null
        val videoVersions = obj.optJSONArray("video_versions")
        if (videoVersions != null) {
            var best = 0
            for (i in 0 until videoVersions.length()) {
                val vv = videoVersions.getJSONObject(i)
                // The score is the pixel area. optInt gives 0 for missing sizes, so unsized
                // versions are never picked. The strict ">" keeps the earlier of two equal sizes.
                // For example, 1080x1080 (1166400) beats 640x640 (409600).
                val score = vv.optInt("height") * vv.optInt("width")
                if (score > best) {
                    best = score
                    video = vv
                }
            }
        }

        var image: JSONObject? = null
        val imageVersions = obj.optJSONObject("image_versions2")
        val candidates = imageVersions?.optJSONArray("candidates")
        if (candidates != null) {
            var best = 0
            for (i in 0 until candidates.length()) {
                val c = candidates.getJSONObject(i)
                val score = c.optInt("height") * c.optInt("width")
                if (score > best) {
                    best = score
                    image = c
                }
            }
        }

        val entity = MediaEntity()
        val owner = parent.optJSONObject("user")
        // The title is "Instagram" only when the owner object is missing. An owner without a
        // username gives an empty title, because optString returns "".
        entity.title = owner?.optString("username") ?: "Instagram"
        entity.thumbnail = image?.optString("url")

        if (video == null) {
            entity.url = entity.thumbnail
            entity.mediaType = 2
        } else {
            // A chosen video without a url gives "", which the emptiness check below turns into a
            // null result.
            entity.url = video.optString("url")
            entity.mediaType = 1
        }

        if (TextUtils.isEmpty(entity.url)) {
            return null
        }

        return entity
    }

    private fun extractMediaId(doc: Document): String {
        try {
            // Unlike the JSON scans, this one checks every script tag, whatever its type.
            val scripts = doc.select("script").iterator()

            while (scripts.hasNext()) {
                val element = scripts.next()
                val script = element.data()
                val start = script.indexOf(mediaIdPrefix, 0)
                if (start != -1) {
                    val end = script.indexOf(mediaIdEndMarker, start)
                    // If no end marker follows, end is -1 and substring throws. The catch below
                    // wraps that, and it also re-wraps the not-found exception thrown inside this
                    // try.
                    var mediaId = script.substring(start + mediaIdPrefix.length, end)
                    if (!Regex("\\d+").containsMatchIn(mediaId)) {
                        val altEnd = script.indexOf(mediaIdAltEndMarker, start)
                        mediaId = script.substring(start + mediaIdPrefix.length, altEnd)
                    }
                    return mediaId
                }
            }

            throw InstagramParseException("Could not get MediaId from script")
        } catch (e: Exception) {
            throw InstagramParseException("Could not get MediaId from script", e)
        }

    }

    /**
     * Returns null on any failure, such as a network error, a missing body or a non-JSON reply.
     * The HTTP status is not checked, so an error body only fails at JSON parsing. Plain items are
     * tried first and carousel items only when they give nothing.
     */
    private fun fetchMediaFromApi(mediaId: String): List<MediaEntity>? {
        try {
            val okRequest = Request.Builder().get()
                .header(headerName1, headerValue1)
                .header(headerName2, headerValue2)
                .header(headerName3, headerValue3)
                .header(headerName4, headerValue4)
                .header(headerName5, headerValue5)
                .header(headerName6, getCookieHeader())
                .header(headerName7, headerValue7)
                .url("$urlPrefix$mediaId$urlSuffix").build()
            val response = getHttpClient().newCall(okRequest).execute()
            val json: String? = response.body?.string()
            if (json != null) {
                val mediaJson = JSONObject(json)
                var entities = parseItems(mediaJson)
                if (entities.isEmpty()) {
                    entities = parseCarouselItems(mediaJson)
                }
                return entities
            }
        } catch (ignore: Exception) {
        }

        return null
    }

    override fun getBackgroundColor(): Int {
        // Returns a color resource id, not a resolved color value.
        return R.color.background_instagram
    }



    protected fun getHttpClient(): OkHttpClient {
        return this.lazyGZipOkHttpClient
    }

    fun isRandomlyChosen(): Boolean {
        // True with probability 1/getSampleRate(); for example, a rate of 10 gives one chance in
        // ten. Random.nextInt throws IllegalArgumentException when the rate is zero or negative.
        return Random().nextInt(ParserSupport.getSampleRate()) == 0
    }

    /**
     * Returns the live cache, not a copy, so changes made by callers show up in this parser.
     */
    fun getMediaCache(): MutableMap<Int, Map<String, Any>> {
        return this.mediaCache
    }
}
