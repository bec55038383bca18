package com.app.core

import com.drasavik.lib_parser.R

/**
 * A URL data source with a fixed display name and a background color resource.
 */
class RedTubeSite(webViewUrl: String) : UrlDataSource(webViewUrl) {
    override val name: String
        get() = "RedTube"
    override val color: Int
        get() = R.color.background_redtube
}
