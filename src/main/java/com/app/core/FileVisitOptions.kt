package com.app.core

import java.nio.file.FileVisitOption
import java.nio.file.LinkOption

internal object FileVisitOptions {
    private val EMPTY_VISIT_OPTIONS: Set<FileVisitOption> = emptySet()
    private val FOLLOW_VISIT_OPTIONS: Set<FileVisitOption> = setOf(FileVisitOption.FOLLOW_LINKS)

    fun fileVisitOptions(followLinks: Boolean): Set<FileVisitOption> {
        return if (followLinks) FOLLOW_VISIT_OPTIONS else EMPTY_VISIT_OPTIONS
    }

    private val NOFOLLOW_LINK_OPTIONS = arrayOf(LinkOption.NOFOLLOW_LINKS)
    private val EMPTY_LINK_OPTIONS = arrayOf<LinkOption>()

    /**
     * Return the empty LinkOption array when the `followingLinks` parameter is `true`.
     * Otherwise return an array holding `LinkOption.NOFOLLOW_LINKS`.
     */
    fun linkOptions(followingLinks: Boolean): Array<LinkOption> {
        return if (followingLinks) EMPTY_LINK_OPTIONS else NOFOLLOW_LINK_OPTIONS
    }
}
