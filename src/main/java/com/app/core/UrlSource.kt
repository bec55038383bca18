package com.app.core

import android.preference.PreferenceManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.exception.FacebookVideosParseException
import com.drasavik.lib_parser.parser.FaceBookParser
import com.drasavik.lib_parser.room.entity.MediaEntity
import org.jsoup.nodes.Document

/**
 * Parser for Facebook video pages (videos/, watch/?v=, fb.watch and share/v/ links). The media
 * come from FaceBookParser's fallback chain on the raw page; failures are thrown as
 * FacebookVideosParseException.
 */
class UrlSource(url: String) : FaceBookParser(url) {

    /**
     * A user agent saved in default preferences overrides the built-in one, as in
     * FacebookVideoParser.
     */
    override val userAgent: String
        get() = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).getString(
            "com.drasavik.sp.key.ua",
            "Mozilla/5.0 (Linux; Android 7.1.2; Nexus 5 Build/NJH47F; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.78 Mobile Safari/537.36"
        )!!

    override fun reportError(e: Throwable) {
        throw FacebookVideosParseException(url, e)
    }

    override fun extractMedia(doc: Document): List<MediaEntity>? {
        return parseVideoElements(doc.toString(), doc)
    }
}
