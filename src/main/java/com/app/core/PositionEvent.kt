package com.app.core

/**
 * Posted by the image viewer and the player when they pause, with the list position they were
 * opened for (-1 when none was given).
 */
data class PositionEvent(
    val position: Int
)
