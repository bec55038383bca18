/*
 * String helpers that compare slash-separated paths segment by segment and repeat a replacement
 * until the pattern no longer occurs.
 */
package com.app.core


fun String.startsWithPathSegments(parentPath: String): Boolean {
    // Split each path into segments and compare them
    val parentSegments =
        parentPath.split('/')
            .map { it.toUnixSeparators() }
            .filter { it.isNotEmpty() }
    val pathSegments =
        split('/')
            .map { it.toUnixSeparators() }
            .filter { it.isNotEmpty() }
    // Empty segments are dropped, so "a//b/" and "/a/b" both give [a, b], and "/a/b/c" starts with
    // "a/b".
    return parentSegments.size <= pathSegments.size && pathSegments.take(
        parentSegments.size
    ) == parentSegments
}

fun String.toUnixSeparators(): String = trim('/')

fun String.replaceRepeatedly(match: String, replaceWith: String): String {
    var current = this
    do {
        current = current.replace(match, replaceWith)
    } while (current.isNotEmpty() && current.contains(match))
    return current
}
