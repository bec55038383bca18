/*
 * Immutable value holding one origin URL, compared by value as a data class.
 */
package com.app.core

data class DetectedResourceEvent(val originUrl: String)
