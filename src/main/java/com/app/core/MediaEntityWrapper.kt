/*
 * Wraps a MediaEntity privately and exposes no members of its own.
 */
package com.app.core

import com.drasavik.lib_parser.room.entity.MediaEntity

class MediaEntityWrapper(private val mediaEntity: MediaEntity)
