/*
 * Router service contract that reports whether a VideoRequest is supported and exposes a map from
 * regex patterns to VideoRequests.
 */
package com.drasavik.lib_parser.router

import com.app.core.VideoRequest
import com.drasavik.lib_base.router.FeatureServiceBase

import java.util.regex.Pattern

interface FeatureService : FeatureServiceBase {
    fun isSupported(parserInfo: VideoRequest?) : Boolean
    fun getParserMap(): MutableMap<Pattern, VideoRequest>?
}
