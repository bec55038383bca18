package com.app.core

import com.drasavik.lib_parser.R

/**
 * Previewer for Xvideos pages. They carry the same player calls as Xnxx pages, so the Xnxx
 * parsing is reused under the Xvideos name and colour.
 */
class LoadRequest(webViewUrl: String) : XnxxPreviewParser(webViewUrl) {
    override fun getSiteName(): String = "Xvideos"

    override fun getSiteColor(): Int = R.color.background_xvideos
}
