package com.app.core

/**
 * One cell of the supported-sites sheet: the site's name, its icon and the page it opens.
 */
data class SupportItem(
    val title: String,
    val iconRes: Int,
    val url: String
)
