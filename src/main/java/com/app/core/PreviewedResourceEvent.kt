/*
 * Pairs an origin url with its previewed resources summary as data.
 */
package com.app.core

import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary

data class PreviewedResourceEvent(
    val originUrl: String,
    val resource: PreviewedResourcesSummary,
)
