/*
 * Describes data carrying a nullable title and a map of named extras.
 */
package com.app.core

interface Payload {
    val title: String?
    val extras: Map<String, Any?>
}
