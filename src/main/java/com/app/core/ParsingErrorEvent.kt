package com.app.core

import com.drasavik.lib_parser.room.entity.ParsingEntity

/**
 * Posted when an Instagram page gave no media, so the download screen can ask the user to log in
 * and parse the entity again.
 */
data class ParsingErrorEvent(
    val parsingEntity: ParsingEntity
)
