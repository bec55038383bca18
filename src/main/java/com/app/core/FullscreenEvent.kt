package com.app.core

/**
 * Posted by the player view when its control bars show (true) or hide (false).
 */
data class FullscreenEvent(
    val visible: Boolean
)
