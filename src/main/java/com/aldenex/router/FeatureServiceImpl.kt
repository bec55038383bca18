/*
 * Exposes, under the ARouter path /home/features, a table that pairs regex patterns for three
 * video page URL shapes with request handlers. User agent and headers are read from the shared
 * RouterConfig singleton on each call. isSupported lets callers drop three factory handler types
 * while a given app is installed.
 */
package com.aldenex.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.collection.ArrayMap
import com.app.core.AppLauncher
import com.app.core.DefaultUrlLoaderFactory
import com.app.core.GenericParserFactory
import com.app.core.TwitterDownloader
import com.app.core.UrlRequestFactory2
import com.app.core.UrlSourceFactory
import com.app.core.VideoRequest
import com.app.core.XnxxDownloader
import com.aldenex.util.RouterConfig
import com.drasavik.lib_parser.router.FeatureService
import java.util.regex.Pattern

@Route(path = "/home/features")
class FeatureServiceImpl : FeatureService {
    override fun init(context: Context?) {
    }

    override fun getParserMap(): MutableMap<Pattern, VideoRequest>? {
        // A new map and new handlers are built on every call. Pattern does not override equals, so
        // lookups must run each key's matcher rather than call get().
        val map = ArrayMap<Pattern, VideoRequest>()
        // The optional leading group with DOTALL lets any text, even spanning lines, come before
        // the URL.
        map[Pattern.compile("(.*)?https?://(((www)|(mobile))\\.)?twitter\\.com/.+/status/.+", Pattern.DOTALL)] =
            TwitterDownloader()
        map[Pattern.compile("(.*)?https?://(www\\.)?xnxx\\.com/video-.+", Pattern.DOTALL)] =
            XnxxDownloader()
        map[Pattern.compile("(.*)?https?://(www\\.)?xvideos\\.com/video.+", Pattern.DOTALL)] =
            GenericParserFactory()
        return map
    }

    override fun getUserAgent(): String? {
        return RouterConfig.instance.getUserAgent()
    }

    override fun getRequestHeaders(): Map<String, Any>? {
        return RouterConfig.instance.getRequestHeaders()
    }

    /**
     * Any other handler type, or null, yields true.
     */
    override fun isSupported(parser: VideoRequest?): Boolean {
        //已安装facebook视频下载器时，不启用facebook相关解析器
        return !(parser is UrlRequestFactory2 || parser is DefaultUrlLoaderFactory || parser is UrlSourceFactory) ||
            !AppLauncher.isInstalled("com.brivevan.facebook.video.downloader")
    }

}
