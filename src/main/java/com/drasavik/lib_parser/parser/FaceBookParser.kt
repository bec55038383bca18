/*
 * Extracts downloadable video links from a Facebook page by racing three background jobs: a plain
 * Jsoup fetch with a cookie fallback, a hidden WebView whose rendered HTML comes back through a
 * JavaScript bridge, and a Jsoup fetch using the ShadowWebView user agent and cookies. Each job
 * passes its HTML to parseDocument, which calls the subclass's extractMedia and drops entries
 * without a URL. The first non-empty list wins and releases the waiting caller. Subclasses supply
 * the user agents, error reporting and extraction, and can use the protected helpers, which try
 * page markup, redirect anchors, data-store JSON, photo permalinks and finally raw escaped links.
 * The shared state is resultFound, which lets losing jobs stop early, and finalUrl, which the
 * WebView job sets once the page has loaded.
 */
package com.drasavik.lib_parser.parser

import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.app.core.Analytics
import com.app.core.BaseParser
import com.app.core.CollectionUtils
import com.app.core.Logger3
import com.app.core.MediaLink
import com.app.core.ThreadUtils
import com.app.core.WebEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.exception.ContentNotFoundException
import com.drasavik.lib_parser.exception.MustLoginException
import com.drasavik.lib_parser.exception.ParseException
import com.drasavik.lib_parser.exception.VDException
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.ui.ShadowWebView
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern

abstract class FaceBookParser(url: String) : BaseParser(url) {

    /**
     * Address the WebView ended on after redirects, written by the WebView job after its first
     * wait; parseVideoElements matches post and video IDs against it, and it stays null until that
     * job gets that far.
     */
    private var finalUrl: String? = null

    /**
     * Set once, inside offer, when a job wins; volatile so the other jobs, which read it without
     * taking the lock, see it and stop early.
     */
    @Volatile
    private var resultFound = false

    companion object {

    }


    private fun unescapeValue(escaped: String): String? {
        var v: String? = null
        if ("null" != escaped) {
            v = escaped.substring(1, escaped.length - 1)
            v = StringEscapeUtils.unescapeJava(v)
        }
        return v
    }

    /**
     * The bridge is registered under the name a before loading, so the event's script can call
     * window.a.c. Any failure is swallowed, which leaves the waiting job to time out.
     */
    internal fun setupWebView(event: WebEvent) {
        try {
            val webView = ShadowWebView(BaseApp.ctx())
            event.webView = webView
            webView.addJavascriptInterface(EventBridge(event), "a")
            webView.loadUrl(event.url)
            webView.webViewClient = PageFinishedClient(event, this)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Both the page-finished client and the WebView job's retry loop use this to run the event's
     * script, which sends the page HTML back to EventBridge.c; a null script or view does nothing.
     */
    internal fun evaluateJs(webView: WebView?, js: String?) {
        if (js != null && webView != null) {
            webView.evaluateJavascript(js, null)
        }
    }

    /**
     * The tag marks a WebView as already destroyed, so a second call for the same view does
     * nothing; errors from destroy are ignored.
     */
    private fun destroyWebView(webView: WebView?) {
        try {
            if (webView?.tag == null) {
                webView?.destroy()
                webView?.tag = true
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Counts the latch down to zero so fetchMedia's await returns at once while slower jobs are
     * still running; their later countDown calls on a zero latch have no effect.
     */
    private fun drainLatch(latch: CountDownLatch) {
        while (latch.count > 0) {
            latch.countDown()
        }
    }

    /**
     * Network errors propagate to the job that called this.
     */
    @Throws(IOException::class)
    private fun fetchDocument(): Document? {

        return Jsoup.connect(url)
            .header("User-Agent", ShadowWebView.userAgent)
            .cookies(cookies)
            .get()
    }

    /**
     * Parses the page fetched under userAgent without cookies; a fetch error at this step is
     * thrown straight out. If parsing fails, the page is fetched again with legacyUserAgent and
     * cookies, unless there are no cookies and both agents are equal, because that retry would
     * send the same request. Any final failure goes through wrapError with the first page's HTML,
     * so a login or not-found page becomes its specific exception.
     */
    @Throws(IOException::class)
    private fun parseFromPage(): List<MediaEntity>? {
        var result: List<MediaEntity>? = null

        val connection = Jsoup.connect(url)
        connection.header("User-Agent", userAgent)
        val document = connection.get()
        try {
            result = parseDocument(document)
            val bundle = Bundle()
            bundle.putString("parse_directly", "parse_directly")
            FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
        } catch (e: Exception) {
            val doc = document.toString()
            val connection2 = Jsoup.connect(url)
            connection2.header("User-Agent", legacyUserAgent)
            val cookies = cookies
            // Can't parse without cookies
            if (cookies.isEmpty() && legacyUserAgent == userAgent) {
                // The MediaLink is posted on the default event bus before the error is thrown, so
                // subscribers learn of this URL even though parsing failed.
                EventBus.getDefault().post(MediaLink(url, true, "Facebook"))
                val bundle = Bundle()
                bundle.putString("parse_without_cookie", "parse_without_cookie")
                FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
                throw wrapError(e, doc)
            }
            connection2.cookies(cookies)
            val document2 = connection2.get()
            try {
                result = parseDocument(document2)
                val bundle = Bundle()
                bundle.putString("parse_with_cookie", "parse_with_cookie")
                FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
            } catch (e1: Exception) {
                val bundle = Bundle()
                bundle.putString("parse_with_cookie_ex", "parse_with_cookie_ex")
                FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
                throw wrapError(e1, doc)
            }

        }

        return result
    }


    /**
     * Agent for the cookie retry in parseFromPage; by default it equals userAgent, and then a
     * retry without cookies is skipped.
     */
    protected open val legacyUserAgent: String
        get() = userAgent

    protected abstract val userAgent: String

    protected abstract fun reportError(e: Throwable)

    /**
     * Classifies a failure by the page text. Login prompts in several languages are checked first
     * and give MustLoginException, not-found messages give ContentNotFoundException, and anything
     * else returns e unchanged. A page holding both kinds of text counts as a login case.
     */
    protected fun wrapError(e: Throwable, content: String): Throwable {
        var ret = e
        if (content.contains("You must log in first") || content.contains("You must log in to continue")
            || content.contains("Cadastre-se no Facebook ou faça login para continuar")
            || content.contains("Entre ou cadastre-se para visualizar")
            || content.contains("Log In or Sign Up to View")
        ) {
            ret = MustLoginException(url, e)
        } else if (content.contains("Content Not Found") || content.contains("Conteúdo não encontrado")
            || content.contains("لم يتم العثور على المحتوى")
            || content.contains("No se encontró el contenido")
        ) {
            ret = ContentNotFoundException(url, e)
        }
        return ret
    }

    @Throws(Exception::class)
    abstract fun extractMedia(doc: Document): List<MediaEntity>?


    @Throws(Exception::class)
    protected fun parseVideoElements(content: String, doc: Document): List<MediaEntity>? {
        // Tries strategies in order and returns the first that yields media: data-video-url
        // elements, video_redirect anchors, data-store JSON, the quoted and then the unquoted
        // permalink pattern, and finally the first escaped https link. If none applies it throws
        // ParseException.
        val finalUrl = this.finalUrl
        val videoElements = doc.select("div[data-video-url]")
        var entities: MutableList<MediaEntity>? = null
        for (element in videoElements) {
            val videoUrl = element.attr("data-video-url")
            val videoId = element.attr("data-video-id")
            val trackingStr = element.attr("data-video-tracking")

            var match = false
            if (!TextUtils.isEmpty(trackingStr)) {
                try {
                    val tracking = JSONObject(trackingStr)
                    val postId = tracking.optString("top_level_post_id")
                    val contentOwnerId = tracking.optString("content_owner_id_new")
                    // An element matches when its post or owner ID appears in finalUrl or in the
                    // requested url. A key missing from the tracking JSON gives an empty string
                    // from optString, which every URL contains, so such an element matches.
                    // Example: post ID 123 with finalUrl ending /videos/123/ matches.
                    match = !finalUrl.isNullOrEmpty() && (finalUrl.contains(postId) || finalUrl.contains(contentOwnerId))
                        || url.contains(postId)
                        || url.contains(contentOwnerId)
                } catch (e: Exception) {
                    Logger3.logError("getMediaEntitiesLegacy", e)
                }

            }
            if (!match) {
                // Without tracking evidence the video ID decides; if finalUrl or the ID is empty
                // the element is kept, so before finalUrl is set every element with a URL is
                // accepted.
                match = if (finalUrl.isNullOrEmpty() || videoId.isNullOrEmpty()) true else finalUrl.contains(videoId)
            }
            if (!TextUtils.isEmpty(videoUrl) && match) {
                val entity = MediaEntity()
                entity.title = "Facebook"
                entity.url = videoUrl
                if (entities == null) {
                    entities = ArrayList()
                }
                entities.add(entity)

                // The first image with a data-image-id inside the element supplies the thumbnail,
                // but only when its src is non-empty.
                val images = element.select("img[data-image-id]")
                if (!CollectionUtils.isListEmpty(images)) {
                    val coverUrl = images[0].attr("src")
                    if (!TextUtils.isEmpty(coverUrl)) {
                        entity.thumbnail = coverUrl
                    }
                }
            }
        }

        if (!CollectionUtils.isListEmpty(entities)) {
            return entities
        } else {
            // Video elements existed but none matched; this is logged before falling back to the
            // text-based strategies.
            if (!CollectionUtils.isListEmpty(videoElements)) {
                Analytics.logEvent("fb_parse_not_expected") { putString("url", url) }
            }
        }

        // begin parse video url
        var start = content.indexOf("<a href=\"/video_redirect/?", 0)
        // parseRedirectLinks starts from this index and collects every later redirect anchor as
        // well.
        if (start != -1) {
            return parseRedirectLinks(start, content)
        }

        // Null means no data-store attribute held JSON mentioning .mp4, so the permalink patterns
        // are tried next.
        val jsonEntities = parseJsonVideos(content, doc)
        if (jsonEntities != null) {
            return jsonEntities
        }

        var matcher = Pattern.compile("\"permalink\":\"(.*?)\",\"setToken\":\".*?\",\"targetPhoto\":(.*?)\\}]").matcher(content)

        // Group 1 is the escaped permalink path and group 2 the photo ID. The mobile-site page at
        // path?photo_id=ID is fetched with cookies and searched for playable URLs; a null or empty
        // result falls through to the next pattern.
        if (matcher.find() && matcher.groupCount() == 2) {
            val permalink = "https://m.facebook.com" + StringEscapeUtils.unescapeJava(matcher.group(1)) + "?photo_id=" + matcher.group(2)
            val mediaEntities = parsePlayableUrls(permalink)
            if (!mediaEntities.isNullOrEmpty()) {
                return mediaEntities
            }
        }

        // Same search for script text whose keys are unquoted; parsePlainPlayable reads that form
        // with a pattern that also expects unquoted keys.
        matcher = Pattern.compile("permalink:\"(.*?)\",setToken:\".*?\",targetPhoto:(.*?)\\}]").matcher(content)

        if (matcher.find() && matcher.groupCount() == 2) {
            val permalink = "https://m.facebook.com" + StringEscapeUtils.unescapeJava(matcher.group(1)) + "?photo_id=" + matcher.group(2)
            val mediaEntities = parsePlainPlayable(permalink)
            if (!mediaEntities.isNullOrEmpty()) {
                return mediaEntities
            }
        }



        val entity = MediaEntity()
        // Last resort: the first https link written with three escaping backslashes before each
        // slash, or failing that with two.
        start = content.indexOf("https:\\\\\\/\\\\\\/", 0)
        if (start != -1) {
            // The link runs up to the next &quot;. If there is none, end is -1 and substring
            // throws.
            val end = content.indexOf("&quot;", start)

            var link = content.substring(start, end)
            link = StringEscapeUtils.unescapeHtml4(link)
            // Matches three literal backslashes followed by a slash and turns each such escaped
            // separator back into /.
            val REMEX_8 = "\\\\\\\\\\\\/"
            val pattern8 = Pattern.compile(REMEX_8)
            val matcher8 = pattern8.matcher(link)
            val rep8 = "/"
            if (matcher8.find()) {
                link = matcher8.replaceAll(rep8)
            }
            // Matches two literal backslashes followed by u0025 and replaces them with %, the
            // character that code point stands for.
            val REMEX_9 = "\\\\\\\\u0025"
            val pattern9 = Pattern.compile(REMEX_9)
            val matcher9 = pattern9.matcher(link)
            val rep9 = "%"
            if (matcher9.find()) {
                link = matcher9.replaceAll(rep9)
            }

            entity.title = "Facebook"
            entity.url = link
            return listOf(entity)
        } else {
            // Same extraction for links escaped with two backslashes per slash; the end lookup
            // likewise depends on a following &quot;.
            start = content.indexOf("https:\\\\/\\\\/", 0)
            if (start != -1) {
                val end = content.indexOf("&quot;", start)


                var link = content.substring(start, end)
                link = StringEscapeUtils.unescapeHtml4(link)

                // Here two literal backslashes before a slash are collapsed to /.
                val REMEX_8 = "\\\\\\\\/"
                val pattern8 = Pattern.compile(REMEX_8)
                val matcher8 = pattern8.matcher(link)
                val rep8 = "/"
                if (matcher8.find()) {
                    link = matcher8.replaceAll(rep8)
                }
                val REMEX_9 = "\\\\\\\\u0025"
                val pattern9 = Pattern.compile(REMEX_9)
                val matcher9 = pattern9.matcher(link)
                val rep9 = "%"
                if (matcher9.find()) {
                    link = matcher9.replaceAll(rep9)
                }


                entity.title = "Facebook"
                entity.url = link
                return listOf(entity)
            } else throw ParseException()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    protected fun parseRedirectLinks(start: Int, content: String): List<MediaEntity> {
        var start = start
        val list = ArrayList<MediaEntity>()
        // Each anchor must contain src= before its &amp;; the value between them is URL-decoded.
        // The loop stops when no further anchor is found (-1).
        while (start > 0) {
            val srcIndex = content.indexOf("src=", start)
            val endIndex = content.indexOf("&amp;", start)
            val src = content.substring(srcIndex + 4, endIndex)
            val entity = MediaEntity()
            entity.title = "Facebook"
            entity.url = URLDecoder.decode(src, "UTF-8")
            list.add(entity)
            // The next search begins after this anchor's &amp;, so each anchor is read once.
            start = content.indexOf("<a href=\"/video_redirect/?", endIndex)
        }
        return list
    }


    /**
     * Reads the src field of each collected data-store JSON as a video URL. A single video takes
     * the page title, truncated to 80 characters and Java-unescaped; otherwise each entry is
     * titled Facebook and the multi-video case is logged. JSON without src throws JSONException to
     * the caller.
     */
    @Throws(JSONException::class)
    protected fun parseJsonVideos(content: String, doc: Document): List<MediaEntity>? {
        val originalVideos = ArrayList<String>()
        // findDataStoreJson adds at most one entry per call: the first attribute whose JSON
        // mentions .mp4.
        findDataStoreJson(content, 0, originalVideos)
        if (originalVideos.isNotEmpty()) {
            val title = StringEscapeUtils.unescapeJava(StringUtils.truncate(doc.title(), 80))
            val results = ArrayList<MediaEntity>()
            for (videoJRaw in originalVideos) {
                val entity = MediaEntity()
                results.add(entity)
                val videoJson = JSONObject(videoJRaw)
                val videoUrl = videoJson.getString("src")
                entity.url = videoUrl
                if (originalVideos.size == 1) {
                    entity.title = title
                } else {
                    entity.title = "Facebook"
                    Analytics.logEventWithParams("multi_videos", mapOf("url" to url))
                }
            }
            return results
        }
        return null
    }

    /**
     * Fetches a photo permalink with cookies and pulls every playable_url and playable_url_hd pair
     * from the body, preferring the HD value and skipping pairs where both are empty or null. Any
     * failure is recorded and gives null, while no match gives an empty list, so callers check for
     * both.
     */
    protected fun parsePlayableUrls(url: String): List<MediaEntity>? {
        val entities = ArrayList<MediaEntity>()
        try {
            val connection = Jsoup.connect(url)
            connection.header("User-Agent", userAgent)
            connection.cookies(cookies)
            val doc = connection.get()
            val content = doc.body().toString()
            val matcher = Pattern.compile("\"playable_url\":(.*?),\"playable_url_hd\":(.*?),\"owner\"").matcher(content)
            while (matcher.find()) {
                val videoUrl = unescapeValue(matcher.group(1))
                val videoUrlHD = unescapeValue(matcher.group(2))
                val playableUrl: String?
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoUrlHD)) {
                    continue
                }
                val entity = MediaEntity()
                // Titles carry the current time in milliseconds, so entries made in the same
                // millisecond share a title.
                entity.title = "Facebook_" + System.currentTimeMillis()
                if (!TextUtils.isEmpty(videoUrlHD)) {
                    playableUrl = videoUrlHD
                } else {
                    playableUrl = videoUrl
                }
                entity.url = playableUrl
                entities.add(entity)
            }
            val bundle = Bundle()
            bundle.putString("parse_from_photo", "parse_from_photo")
            FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(VDException(url, e))
            return null
        }

        return entities
    }

    /**
     * Same as parsePlayableUrls, but for script text with unquoted keys, as found by the unquoted
     * permalink pattern.
     */
    protected fun parsePlainPlayable(url: String): List<MediaEntity>? {
        val entities = ArrayList<MediaEntity>()
        try {
            val connection = Jsoup.connect(url)
            connection.header("User-Agent", userAgent)
            connection.cookies(cookies)
            val doc = connection.get()
            val content = doc.body().toString()
            val matcher = Pattern.compile("playable_url:(.*?),playable_url_hd:(.*?),owner").matcher(content)
            while (matcher.find()) {
                val videoUrl = unescapeValue(matcher.group(1))
                val videoUrlHD = unescapeValue(matcher.group(2))
                val playableUrl: String?
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoUrlHD)) {
                    continue
                }
                val entity = MediaEntity()
                entity.title = "Facebook_" + System.currentTimeMillis()
                if (!TextUtils.isEmpty(videoUrlHD)) {
                    playableUrl = videoUrlHD
                } else {
                    playableUrl = videoUrl
                }
                entity.url = playableUrl
                entities.add(entity)
            }
            val bundle = Bundle()
            bundle.putString("parse_from_photo", "parse_from_photo")
            FirebaseAnalytics.getInstance(BaseApp.ctx()).logEvent("facebook_parse", bundle)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(VDException(url, e))
            return null
        }

        return entities
    }

    /**
     * Scans from start for a data-store attribute and takes the text from its opening brace to the
     * next }". It keeps that text, HTML-unescaped, only if it contains .mp4; otherwise it recurses
     * from that end, one level per skipped attribute. Returns the end index of the kept JSON, or
     * -1 when no attribute remains. Example: data-store="{&quot;src&quot;:&quot;a.mp4&quot;}"
     * yields {"src":"a.mp4"}.
     */
    protected fun findDataStoreJson(content: String, start: Int, jsons: MutableList<String>): Int {
        val bookIndex = content.indexOf("data-store=\"{", start)
        if (bookIndex != -1) {
            val startIndex = content.indexOf("\"{", bookIndex)
            val endIndex = content.indexOf("}\"", startIndex)
            val json = content.substring(startIndex + 1, endIndex + 1)
            if (json.contains(".mp4")) {
                val trueJson = StringEscapeUtils.unescapeHtml4(json)
                jsons.add(trueJson)
                return endIndex
            } else {
                return findDataStoreJson(content, endIndex, jsons)
            }
        } else {
            return -1
        }
    }

    /**
     * Synchronized because all three jobs may call it at once. Entries with an empty URL are
     * removed from a copy of extractMedia's list; null gives an empty list.
     */
    @Throws(Exception::class)
    @Synchronized
    fun parseDocument(doc: Document): List<MediaEntity> {
        val entities = extractMedia(doc).orEmpty().toMutableList()
        val iterator = entities.iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            if (TextUtils.isEmpty(entity.url)) {
                iterator.remove()
            }
        }
        return entities
    }

    override fun cookieUrl(): String {
        return "https://www.facebook.com"
    }

    override fun getBackgroundColor(): Int {
        return R.color.background_facebook
    }

    override fun getSourceName(): String {
        return "Facebook"
    }

    /**
     * Login and not-found failures are rethrown to the caller instead of being passed to
     * reportError; every other error is only reported.
     */
    override fun onError(e: Throwable) {
        if (e is ContentNotFoundException || e is MustLoginException) {
            throw e
        }
        reportError(e)
    }

    /**
     * Starts three jobs and blocks until one offers a non-empty list or all three finish; returns
     * null when none succeeded. Every entry in the winning list gets mediaType 1.
     */
    @Throws(Throwable::class)
    override fun fetchMedia(): List<MediaEntity>? {
        var entities: List<MediaEntity>? = null

        // One count per job: each job counts down when it ends, and offer drains the remainder on
        // success.
        val latch = CountDownLatch(3)

        // The first job to offer a non-empty list wins and drains the latch; later offers are
        // ignored.
        fun offer(list: List<MediaEntity>?, job: String) = synchronized(this) {
            if (!resultFound && !CollectionUtils.isListEmpty(list)) {
                entities = list
                Logger3.log("$job success")
                resultFound = true
                drainLatch(latch)
            }
        }

        // parse the page fetched with Jsoup
        ThreadUtils.runInBackground {
            try {
                val list = parseFromPage()
                offer(list, "parseByJ")
            } catch (e: Exception) {
                Logger3.logError("parseByJ", e)
            }

            latch.countDown()
        }

        // parse the page rendered in a WebView
        ThreadUtils.runInBackground {
            var doc: Document? = null
            var webView: WebView? = null

            try {
                val lock = ReentrantLock()
                lock.lock()
                val condition = lock.newCondition()
                // The script sends the rendered HTML to EventBridge.c through the interface named
                // a.
                val event = WebEvent(url, lock, condition, "javascript:window.a.c(document.getElementsByTagName('html')[0].innerHTML);")
                try {
                    ThreadUtils.executeAsync { setupWebView(event) }
                    // This thread holds the lock while setupWebView is posted, so the bridge
                    // cannot signal before this wait starts; await releases the lock for up to 15
                    // seconds, letting the bridge take it, store the HTML and signal.
                    condition.await(15, TimeUnit.SECONDS)
                    webView = event.webView
                    // finalUrl is published before any parse in this job, so parseVideoElements
                    // can match against it.
                    finalUrl = event.webViewFinalUrl
                } finally {
                    lock.unlock()
                }

                if (!resultFound) {
                    val html = event.content
                    if (!html.isNullOrEmpty()) {
                        doc = Jsoup.parse(html)
                    }
                    var videos: List<MediaEntity>? = null
                    if (doc != null) {
                        videos = try { parseDocument(doc) } catch (e: Exception) { null }
                    }
                    // Up to six more rounds: each sleeps one second, re-runs the script and waits
                    // up to 500 ms, giving the page roughly 1.5 seconds per round to change. The
                    // loop ends early when videos appear or another job has won.
                    var i = 0
                    while (i < 6 && CollectionUtils.isListEmpty(videos)) {
                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            Logger3.logError("parseByW", e)
                        }

                        //another parser already found the result, skip
                        if (resultFound) {
                            break
                        }

                        lock.lock()
                        try {
                            val condition2 = lock.newCondition()
                            // A new condition is made under the lock and stored on the event
                            // before the script runs, so the bridge signals this wait and not the
                            // earlier one.
                            event.condition = condition2
                            ThreadUtils.executeAsync { evaluateJs(event.webView, event.js) }
                            condition2.await(500, TimeUnit.MILLISECONDS)
                        } finally {
                            lock.unlock()
                        }

                        // If the bridge did not answer in time, content still holds the previous
                        // HTML, which is parsed again.
                        val html2 = event.content
                        if (!html2.isNullOrEmpty()) {
                            doc = Jsoup.parse(html2)
                        }
                        if (doc != null) {
                            videos = try { parseDocument(doc) } catch (e: Exception) { null }
                        }
                        i++
                    }

                    // A null or empty list is ignored by offer, so the other jobs decide the
                    // outcome.
                    offer(videos, "parseByW")
                }
            } catch (e: Exception) {
                Logger3.logError("parseByW", e)
            } finally {
                // The view is destroyed through executeAsync whether or not parsing succeeded;
                // when setup produced no view nothing is done.
                val v = webView
                if (v != null) {
                    ThreadUtils.executeAsync { destroyWebView(v) }
                }
            }

            latch.countDown()
        }

        // parse the page fetched with Jsoup using the WebView user agent and cookies
        ThreadUtils.runInBackground {
            try {
                // The fetch still runs after another job has won, but parsing is skipped once
                // resultFound is set.
                val doc = fetchDocument()
                if (doc != null && !resultFound) {
                    val videos = parseDocument(doc)
                    offer(videos, "parseByJW")
                }
            } catch (e: Exception) {
                Logger3.logError("parseByJW", e)
            }

            latch.countDown()
        }

        // After this returns, entities holds the winner's list or is still null; late jobs may
        // still run, but their offers are ignored.
        latch.await()
        entities?.forEach {
            it.mediaType = 1
        }

        return entities
    }

    /**
     * Object exposed to page JavaScript; its method runs on a WebView background thread, not on
     * the job thread waiting in fetchMedia.
     */
    class EventBridge(private val event: WebEvent) {

        @JavascriptInterface
        fun c(html: String) {
            val lock = event.lock
            lock.lock()
            try {
                event.content = html
                event.condition.signalAll()
            } finally {
                lock.unlock()
            }
        }
    }
}
