/*
 * Reuses the parent parser for a URL and overrides only the displayed source name and the
 * background color resource.
 */
package com.app.core

import com.drasavik.lib_parser_extension.R

class XvideosSite(url: String) : XnxxParser(url) {


    override fun getSourceName(): String = "Xvideos"
    override fun getBackgroundColor(): Int = R.color.background_xvideos
}
