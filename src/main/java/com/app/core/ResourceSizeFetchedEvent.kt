/*
 * Immutable value holding one target URL, compared by value as a data class.
 */
package com.app.core

data class ResourceSizeFetchedEvent(val targetUrl: String)
