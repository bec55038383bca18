/*
 * Parses a Facebook page into MediaEntity video items on top of FaceBookParser. It supplies a
 * fixed legacy user agent and a preference-backed one, and rethrows every reported error as
 * FacebookStoryParseException. It builds media from parseVideoElements plus the src values in the
 * data-store JSON of divs that mention mp4.
 */
package com.app.core

import android.preference.PreferenceManager
import android.text.TextUtils
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.exception.FacebookStoryParseException
import com.drasavik.lib_parser.parser.FaceBookParser
import com.drasavik.lib_parser.room.entity.MediaEntity
import org.json.JSONObject
import org.jsoup.nodes.Document

/**
 * 解析Facebook页面内容
 */
class FacebookPageParser(url: String):FaceBookParser(url) {


    override val legacyUserAgent: String get() {
        return "Mozilla/5.0 (iPhone; CPU iPhone OS 14_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.0.2 Mobile/15E148 Safari/604.1";
    }
    /**
     * Uses the built-in Android WebView string when the preference is unset; the !! rests on that
     * non-null default.
     */
    override val userAgent: String get() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
            .getString(
                "com.drasavik.sp.key.ua",
                "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
            )!!;
    }

    /**
     * Never returns normally: each reported error is rethrown, wrapped together with the page url.
     */
    override fun reportError(e: Throwable) {
        throw FacebookStoryParseException(url, e)
    }


    override fun extractMedia(doc: Document): List<MediaEntity>? {
        var urls: MutableList<MediaEntity>? = null

        val docStr = doc.toString()

        urls = parseVideoElements(docStr, doc)?.toMutableList()

        // Each matching div holds JSON in data-store; a non-empty src adds one entity titled
        // Facebook, and bad JSON is logged and skipped without ending the loop.
        val metas = doc.select("div[data-store*=mp4]")
        if (metas != null) {
            for (meta in metas) {
                val data = meta.attr("data-store")
                if (TextUtils.isEmpty(data)) {
                    continue
                }
                try {
                    val json = JSONObject(data)
                    val src = json.optString("src")
                    if (!TextUtils.isEmpty(src)) {
                        val entity = MediaEntity()
                        entity.title = "Facebook"
                        entity.url = src

                        if (urls == null) {
                            urls = ArrayList()
                        }
                        urls.add(entity)
                        // The thumbnail is the src of the first inline-play image inside that same
                        // div, and it is set only when non-empty.
                        val thumbnails = meta.select("img[data-sigil=playInlineVideo]")
                        if (thumbnails?.isEmpty() == false){
                            val thum = thumbnails[0]
                            val thumAttr = thum.attr("src")
                            if (!TextUtils.isEmpty(thumAttr)) {
                                entity.thumbnail = thumAttr
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger3.logError("parseDoc", e)
                }
            }
        }

        // With nothing found, parseVideoElements runs a second time and its result, possibly null,
        // is returned.
        if (urls?.isNotEmpty() == true) {
            return urls
        }
        return parseVideoElements(docStr, doc)
    }

}
