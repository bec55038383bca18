package com.aldenex.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.core.FacebookReelParserInfo
import com.app.core.FacebookVideoParserInfo
import com.app.core.FacebookWatchParserInfo
import com.app.core.ParserInfo
import com.app.core.ParserPatternMap
import com.app.core.TwitterParserInfo
import com.app.core.XnxxParserInfo
import com.app.core.XvideosParserInfo
import com.aldenex.util.RouterConfig
import com.drasavik.lib_base.utils.AppUtils
import com.drasavik.lib_parser.router.FeatureService
import java.util.regex.Pattern

@Route(path = "/home/features")
class FeatureServiceImpl : FeatureService {
    override fun init(context: Context?) {
    }

    override fun getParserMap(): Map<Pattern, ParserInfo>? {
        val map = ParserPatternMap<Pattern, ParserInfo>()
        map[Pattern.compile("(.*)?https?://(((www)|(mobile))\\.)?twitter\\.com/.+/status/.+", Pattern.DOTALL)] =
            TwitterParserInfo()
        map[Pattern.compile("(.*)?https?://(www\\.)?xnxx\\.com/video-.+", Pattern.DOTALL)] =
            XnxxParserInfo()
        map[Pattern.compile("(.*)?https?://(www\\.)?xvideos\\.com/video.+", Pattern.DOTALL)] =
            XvideosParserInfo()
        return map
    }

    override fun getUserAgent(): String? {
        return RouterConfig.instance.getUserAgent()
    }

    override fun getRequestHeaders(): Map<String, Any>? {
        return RouterConfig.instance.getRequestHeaders()
    }

    /**
     * Returns false only for the three Facebook parser types while that package is installed; any
     * other parser, null included, returns true.
     */
    override fun shouldFilter(parser: ParserInfo?): Boolean {
        //已安装facebook视频下载器时，不启用facebook相关解析器
        return !(parser is FacebookVideoParserInfo || parser is FacebookReelParserInfo || parser is FacebookWatchParserInfo) ||
            !AppUtils.isPackageInstalled("com.brivevan.facebook.video.downloader")
    }

}
