/*
 * Fetches a page with Jsoup under a desktop browser user agent and extracts one video entry by
 * plain string search. The title comes from the document, and the video and thumbnail URLs come
 * from the quoted arguments of inline script calls. The entry is returned as a one-item list, or
 * null when no high video URL is found, and errors are rethrown wrapped with the URL.
 */
package com.app.core

import com.drasavik.lib_parser.exception.XnxxParseException
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser_extension.R
import org.jetbrains.anko.AnkoLogger
import org.jsoup.Jsoup

open class XnxxParser(url: String) : BaseParser(url), AnkoLogger {
    override fun getBackgroundColor(): Int = R.color.background_xnxx

    override fun getSourceName(): String = "Xnxx"

    override fun fetchMedia(): List<MediaEntity>? {
        val doc = with(Jsoup.connect(url)) {
            header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.167 Safari/537.36")
            get()
        }
        val media = MediaEntity()
        media.title = doc.title()
        val s = doc.toString()
        // The page passes the URLs as string arguments of inline script calls, e.g. setVideoUrlHigh('...');
        val startIndex = s.indexOf("setVideoUrlHigh", ignoreCase = false)
        if (startIndex != -1) {
            val startIndex2 = s.indexOf("('", startIndex, ignoreCase = false)
            if (startIndex2 != -1) {
                val endIndex = s.indexOf("');", startIndex2, ignoreCase = false)
                // For "setVideoUrlHigh('abc');", startIndex2 points at "('", adding 2 skips it,
                // and endIndex points at "');", so the result is "abc". If "');" is missing,
                // endIndex is -1 and substring throws.
                val videoUrl = s.substring(startIndex2 + 2, endIndex)
                media.url = videoUrl

                // The thumbnail is searched from the start of the page, not from after the video
                // call, and stays unset when setThumbUrl is absent.
                val startIndex3 = s.indexOf("setThumbUrl", ignoreCase = false)
                if (startIndex3 != -1) {
                    val startIndex4 = s.indexOf("('", startIndex3, ignoreCase = false)
                    val endIndex3 = s.indexOf("');", startIndex4, ignoreCase = false)
                    media.thumbnail = s.substring(startIndex4 + 2, endIndex3)
                }

                media.mediaType = 1

                return listOf(media)
            }
        }
        return null
    }

    override fun onError(throwable: Throwable) {
        throw XnxxParseException(url, throwable)
    }
}
