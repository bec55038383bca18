/*
 * Keeps one extension record per media id in a SparseArray and mirrors each new record to the
 * database off the main thread; getExt reads only the in-memory map.
 */
package com.drasavik.lib_parser.room.entity.ext

import android.util.SparseArray
import com.app.core.ThreadUtils
import com.drasavik.lib_parser.room.MediaExtDatabase
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.MediaExtEntity

object MediaExtManager {
    private val extsByMediaId = SparseArray<MediaExtEntity>()

    @JvmStatic
    fun putExt(mediaEntity: MediaEntity, ext: String?) {
        val entity = MediaExtEntity()
        // The media's id goes into mediaType, which is also the map key, so a later put for the
        // same id replaces the earlier entry.
        entity.mediaType = mediaEntity.id
        entity.fileName = ext

        putExtByMediaId(entity)
    }

    @JvmStatic
    fun getExt(mediaId: Int): MediaExtEntity? {
        return extsByMediaId.get(mediaId)
    }

    private fun putExtByMediaId(entity: MediaExtEntity) {
        extsByMediaId.put(entity.mediaType, entity)

        ThreadUtils.runOffMain {
            MediaExtDatabase.getInstance().mediaExtDao.insert(entity)
        }
    }
}
