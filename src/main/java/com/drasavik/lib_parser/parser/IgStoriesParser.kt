/*
 * Resolves a story link to one downloadable media item: it loads the story page, finds the owner's
 * numeric id and name, then asks a series of JSON endpoints until one returns an item whose id
 * appears in the link. fetchMedia loads the page with Jsoup and hands it to parseStories.
 * parseStories tries the items endpoint first, then the reels query with the stored hash, then a
 * built-in hash, and finally hashes scraped from a preloaded script. Every request carries the
 * WebView cookies for the link. A reels hash that yields a match is stored in preferences for the
 * next run, and a stored hash whose response breaks JSON parsing is removed.
 */
package com.drasavik.lib_parser.parser

import io.reactivex.Observable

import android.text.TextUtils
import android.webkit.CookieManager
import com.app.core.BaseParser
import com.app.core.CollectionUtils
import com.app.core.EncodedStrings
import com.app.core.ErrorReporter
import com.app.core.EventBusHelper
import com.app.core.GzipInterceptor
import com.app.core.Logger3
import com.app.core.ParserSupport
import com.app.core.ParsingErrorEvent
import com.app.core.Preferences
import com.app.core.UserAgents
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.InstagramParseException
import com.drasavik.lib_parser.exception.ParseException
import com.drasavik.lib_parser.room.entity.MediaEntity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.util.Random
import java.util.regex.Pattern

open class IgStoriesParser(url: String) : BaseParser(url) {

    val cache = mutableMapOf<Int, Map<String, Any>>()

    fun shouldSampleRandomly(): Boolean {
        // Returns true with a chance of one in the sample rate; a rate of 10 gives true on about
        // one call in ten.
        return Random().nextInt(ParserSupport.getSampleRate()) == 0
    }

    private val cookieHeader: String
        get() {
            // Read fresh on every access from the WebView cookie store for the link; with no
            // stored cookie the header is sent as an empty string rather than omitted.
            val mgr = CookieManager.getInstance()
            return mgr.getCookie(url) ?: ""
        }

    /**
     * Queries the reels endpoint with the given hash and user id, which is wrapped in double
     * quotes inside the URL. Returns a one-item list for the first entry whose id occurs in the
     * link, or null when nothing matches or any step throws. It catches its own exceptions, so
     * callers see null instead of errors.
     */
    private fun fetchStoryFromReels(queryHash: String, userId: String, username: String): List<MediaEntity>? {
        try {
            val r = Request.Builder().get()
                    .header(InstagramParser.headerName1, InstagramParser.headerValue1)
                    .header(InstagramParser.headerName2, InstagramParser.headerValue2)
                    .header(InstagramParser.headerName7, InstagramParser.headerValue7)
                    .header(InstagramParser.headerName3, InstagramParser.headerValue3)
                    .header(InstagramParser.headerName4, InstagramParser.headerValue4)
                    .header(InstagramParser.headerName5, InstagramParser.headerValue5)
                    .header(InstagramParser.headerName6, cookieHeader)
                    .url(EncodedStrings.getEncodedString7() + queryHash + EncodedStrings.getEncodedString8() + "\"" + userId + "\"" + EncodedStrings.getEncodedString9())
                    .build()
            // Only the first reel's items are searched; a null body, a missing key or an empty
            // reels_media array throws and lands in the catch below.
            val j = JSONObject(getGzipHttpClient().newCall(r).execute().body?.string()).getJSONObject("data").getJSONArray("reels_media").getJSONObject(0).getJSONArray("items")
            val len = j.length()
            for (i in 0 until len) {
                val o = j.getJSONObject(i)
                // The first item whose id occurs anywhere in the link wins; later items are not
                // examined.
                if (url.contains(o.getString("id"))) {
                    val m = MediaEntity()
                    m.title = username
                    val arr = o.optJSONArray("video_resources")
                    // The presence of video_resources marks a video (mediaType 1); otherwise the
                    // item is an image (mediaType 2) whose url and thumbnail are the same.
                    if (arr != null) {
                        val thumbnailArr = o.getJSONArray("display_resources")
                        if (thumbnailArr.length() > 0) {
                            // The last display resource is taken, e.g. index 2 of three sizes;
                            // with none, display_url is used.
                            m.thumbnail = thumbnailArr.getJSONObject(thumbnailArr.length() - 1).getString("src")
                        } else {
                            m.thumbnail = o.getString("display_url")
                        }

                        m.url = arr.getJSONObject(0).getString("src")
                        m.mediaType = 1
                    } else {
                        val thumbnailArr = o.getJSONArray("display_resources")
                        val imageSrc: String
                        if (thumbnailArr.length() > 0) {
                            imageSrc = thumbnailArr.getJSONObject(thumbnailArr.length() - 1).getString("src")
                        } else {
                            imageSrc = o.getString("display_url")
                        }
                        m.thumbnail = imageSrc
                        m.url = imageSrc
                        m.mediaType = 2
                    }
                    // Remembered so that the next parse tries this hash before the built-in one.
                    Preferences.putPreference("com.drasavik.sp.key.query_hash", queryHash)
                    return listOf(m)
                }
            }
        } catch (e: Exception) {
            // a stored hash whose response can't be read is dropped
            if (e is JSONException) {
                // Only the stored hash is dropped, so a built-in or scraped hash that fails leaves
                // it untouched; non-JSON errors such as network failures keep it too.
                if (queryHash == Preferences.getString2("com.drasavik.sp.key.query_hash")) {
                    Preferences.remove2("com.drasavik.sp.key.query_hash")
                }
            }
            Logger3.error("error", e)
        }
        return null
    }

    /**
     * Unlike the reels query, this does not catch: network or JSON errors propagate to
     * parseStories, which swallows them. Returns null when items is missing or no item's pk occurs
     * in the link.
     */
    private fun fetchStoryItems(userId: String, username: String): List<MediaEntity>? {
        val r = Request.Builder().get()
                .header(InstagramParser.headerName1, InstagramParser.headerValue1)
                .header(InstagramParser.headerName2, InstagramParser.headerValue2)
                .header(InstagramParser.headerName7, UserAgents.userAgent)
                .header(InstagramParser.headerName3, InstagramParser.headerValue3)
                .header(InstagramParser.headerName4, InstagramParser.headerValue4)
                .header(InstagramParser.headerName5, InstagramParser.headerValue5)
                .header(InstagramParser.headerName6, cookieHeader)
                .url(EncodedStrings.getEncodedString5() + userId + EncodedStrings.getEncodedString6())
                .build()

        // A null body becomes an empty string, which makes the JSONObject constructor below throw.
        val content = getGzipHttpClient().newCall(r).execute().body?.string() ?: ""

        val json = JSONObject(content)
        json.optJSONArray("items")?.let { j ->
            val len = j.length()
            for (i in 0 until len) {
                val o = j.getJSONObject(i)
                if (url.contains(o.getString("pk"))) {
                    val m = MediaEntity()
                    m.title = username
                    val arr = o.optJSONArray("video_versions")
                    if (arr != null) {
                        val arrImage = o.getJSONObject("image_versions2").getJSONArray("candidates")
                        // The last image candidate becomes the thumbnail, while the image branch
                        // uses the first candidate; an empty candidates array throws here.
                        m.thumbnail = arrImage.getJSONObject(arrImage.length() - 1).getString("url")
                        m.url = arr.getJSONObject(0).getString("url")
                        m.mediaType = 1
                        Logger3.tagged("videos").debug("" + arr.getJSONObject(0).getString("url"))
                    } else {
                        val imgUrl = o.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url")
                        m.thumbnail = imgUrl
                        m.url = imgUrl
                        m.mediaType = 2
                    }
                    return listOf(m)
                }
            }
        }
        return null
    }

    /**
     * Plain client used only to download the script; it is created on first use and kept for the
     * parser's lifetime.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * Both JSON endpoint requests go through this client with the gzip interceptor.
     */
    private val gzipOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(GzipInterceptor()).build()
    }

    protected fun getGzipHttpClient(): OkHttpClient {
        return gzipOkHttpClient
    }

    /**
     * Picks a 32-hex-digit string assigned before a later loadStoryViewers mention on the same
     * line, since the dot does not cross newlines; returns the first such match or null.
     */
    protected fun extractViewerHash(jsContent: String): String? {
        // get viewer hash
        val vHashP = Pattern.compile("=\"([0-9a-f]{32})\",.*loadStoryViewers")
        val matcher = vHashP.matcher(jsContent)
        if (matcher.find()) {
            return matcher.group(1)
        }
        return null
    }

    /**
     * Collects every quoted 32-hex-digit string in order of appearance, duplicates included, so
     * the caller may try the same hash more than once; empty input yields an empty list.
     */
    protected fun findAllHashes(jsContent: String): List<String> {
        val arr = ArrayList<String>()
        // find hashes
        val p = Pattern.compile("\"([0-9a-f]{32})\"")
        val matcher = p.matcher(jsContent)
        while (matcher.find()) {
            arr.add(matcher.group(1))
        }
        return arr
    }

    /**
     * Returns the page's embedded state as JSON from the first script containing the start marker,
     * otherwise from the window._sharedData script, or null when neither exists or parsing throws.
     */
    protected fun parseSharedData(firstPage: Document): JSONObject? {
        try {
            // look through every script for an embedded JSON block
            for (scriptElement in firstPage.select("script")) {
                val dataNodes = scriptElement.data()
                val startIndex = dataNodes.indexOf(EncodedStrings.getEncodedString0())
                if (startIndex != -1) {
                    val endIndex = dataNodes.indexOf(EncodedStrings.getEncodedString1(), startIndex)
                    // Slices from just after the start marker through the first character of the
                    // end marker, keeping that character as the closing one; if the end marker is
                    // absent, endIndex is -1, substring throws and the catch returns null.
                    val jsonStr = dataNodes.substring(startIndex + EncodedStrings.getEncodedString0().length, endIndex + 1)
                    return JSONObject(jsonStr)
                }
            }

            // fall back to window._sharedData
            for (scriptElement in firstPage.select("script[type=text/javascript]")) {
                val dataNodes = scriptElement.data()
                if (dataNodes.contains("window._sharedData = ")) {
                    var json = scriptElement.data()
                    // Strips the assignment prefix and turns every "};" into "}" so the remaining
                    // text parses as one object.
                    json = json.replace("window._sharedData = ".toRegex(), "")
                    json = json.replace("\\}\\;".toRegex(), "}")
                    return JSONObject(json)
                }
            }
        } catch (e: Exception) {
            // ignore
        }

        return null
    }

    /**
     * Finds the first preload link whose href contains Consumer.js, downloads it relative to the
     * site root, and returns its text, or null when no link matches or the chain reports an error.
     */
    protected fun fetchQueryHashJs(doc: Document): String? {
        // set by the chain below, which runs synchronously
        var jsContent: String? = null
        // No scheduler is set, so the iteration and the blocking execute run on the calling thread
        // and jsContent is assigned before the return below.
        Observable.fromIterable(doc.select("link[rel=preload]"))
                .map { it.attr("href") }
                .filter { it.contains("Consumer.js") }
                .firstOrError()
                .map { link ->
                    val r = Request.Builder()
                            .get()
                            .header("User-Agent", UserAgents.userAgent)
                            .header("Cookie", cookieHeader)
                            .url("https://www.instagram.com$link")
                            .build()
                    // Repeats the same request while isRetryable accepts the exception; other
                    // errors go to the chain's error callback.
                    while (true) {
                        try {
                            val response = okHttpClient.newCall(r).execute()
                            jsContent = response.body?.string()
                            break
                        } catch (e: Exception) {
                            if (isRetryable(e)) {
                                continue
                            } else {
                                throw e
                            }
                        }
                    }
                    jsContent
                }
                .filter { !TextUtils.isEmpty(it) }
                .subscribe({
                    // success
                    Logger3.log("it", it)
                }, { error ->
                    // error
                    Logger3.error("error", error)
                })
        return jsContent
    }

    /**
     * Throws InstagramParseException when no user id can be found and RuntimeException when the
     * script cannot be fetched; otherwise returns the first non-empty result of the lookups below,
     * or null when all of them fail.
     */
    @Throws(ParseException::class, JSONException::class)
    open fun parseStories(doc: Document): List<MediaEntity>? {
        val content = doc.toString()
        // A user id found directly in the page text skips shared-data parsing.
        val u = Pattern.compile("\"user_id\":\"(\\d+)\"\\},\"").matcher(content).run {
            if (find()) {
                group(1)
            } else {
                null
            }
        }
        // Shared data is read only when the regex found no id, so its id then replaces an empty
        // regex result.
        val json = if (TextUtils.isEmpty(u)) parseSharedData(doc) else null
        var resolvedUsername: String? = null
        var id: String? = null
        if (json != null) {
            // If the top-level object already has the name key, it is used as the user; otherwise
            // the user comes from StoriesPage or, failing that, ProfilePage.
            val user: JSONObject = if (!json.has(EncodedStrings.getEncodedString2())) {
                val entryData = json.getJSONObject("entry_data")
                if (entryData.optJSONArray("StoriesPage") != null) {
                    entryData.getJSONArray("StoriesPage").getJSONObject(0).getJSONObject("user")
                } else {
                    entryData.getJSONArray("ProfilePage").getJSONObject(0).getJSONObject("graphql").getJSONObject("user")
                }
            } else {
                json
            }
            resolvedUsername = user.getString(EncodedStrings.getEncodedString2())
            id = user.getString(EncodedStrings.getEncodedString3())
        }

        val userId = if (json != null) id else u
        if (userId == null || TextUtils.isEmpty(userId)) {
            throw InstagramParseException(url)
        }

        // The name from the stories path in the page text is used only when shared data gave none,
        // and the title falls back to the source name.
        val tag = if (TextUtils.isEmpty(resolvedUsername)) {
            Pattern.compile("www\\.instagram\\.com/stories/(.*?)/.+").matcher(content).run {
                if (find()) {
                    group(1)
                } else {
                    null
                }
            }
        } else null
        val actualTag = tag ?: resolvedUsername ?: "Instagram"

        try {
            // Each stage swallows its exceptions, so a failure moves on to the next stage; an
            // empty list counts as a failure too.
            fetchStoryItems(userId!!, actualTag).let {
                if (!CollectionUtils.isListEmpty(it)) {
                    return it
                }
            }
        } catch (e: Exception) {
        }

        // Find valid queryHash
        Preferences.getString2("com.drasavik.sp.key.query_hash")?.let { queryHash ->
            try {
                fetchStoryFromReels(queryHash, userId!!, actualTag)?.let {
                    if (!CollectionUtils.isListEmpty(it)) {
                        return it
                    }
                }
            } catch (e: Exception) {
            }
        }

        try {
            // The built-in hash is tried after the stored one and becomes the stored hash when it
            // matches.
            fetchStoryFromReels(EncodedStrings.getEncodedString4(), userId!!, actualTag)?.let {
                if (!CollectionUtils.isListEmpty(it)) {
                    return it
                }
            }
        } catch (e: Exception) {
        }

        // Reached only after the three lookups above fail; without the script, the error leaves
        // parseStories.
        val jsContent = fetchQueryHashJs(doc) ?: throw RuntimeException()
        // The viewer hash is tried before the full list, which will contain it again.
        extractViewerHash(jsContent)?.let { viewerHash ->
            try {
                fetchStoryFromReels(viewerHash, userId!!, actualTag)?.let {
                    if (!CollectionUtils.isListEmpty(it)) {
                        return it
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Each scraped hash costs one request until one returns a match.
        findAllHashes(jsContent).forEach { hash ->
            try {
                fetchStoryFromReels(hash, userId!!, actualTag)?.let {
                    if (!CollectionUtils.isListEmpty(it)) {
                        return it
                    }
                }
            } catch (e: Exception) {
            }
        }

        return null
    }

    override fun getSourceName(): String = "Instagram"

    override fun getBackgroundColor(): Int {
        return R.color.background_instagram
    }

    override fun onError(e: Throwable) {
        // Notifies a handler registered under this class's hashCode, passing the parser as the
        // message object, then rethrows the error wrapped together with the link.
        val h = IGErrorSender.handlers.get(IgStoriesParser::class.java.hashCode())
        if (h != null) {
            val m = h.obtainMessage()
            m.obj = this
            m.sendToTarget()
        }
        throw InstagramParseException(url, e)
    }

    override fun fetchMedia(): List<MediaEntity>? {
        // Loads the page with a fixed desktop-browser user agent and the base parser's cookies.
        val conn = Jsoup.connect(url)
        conn.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
        conn.cookies(cookies)
        val doc = conn.get()
        try {
            return parseStories(doc)
        } catch (e: Exception) {
            // Any parse failure reports the page HTML and posts a parsing-error event before
            // rethrowing; parsingEntity must be set, or the unwrap throws first.
            ErrorReporter.report(doc.toString(), this)
            EventBusHelper.postEvent(ParsingErrorEvent(parsingEntity!!))
            throw e
        }

    }

    companion object
}
