package com.app.core

/**
 * Posted by showBottomBadgeIfCan: true while something is parsed or downloaded or a finished item
 * is still unviewed, else false.
 */
data class BadgeEvent(
    val show: Boolean
)
