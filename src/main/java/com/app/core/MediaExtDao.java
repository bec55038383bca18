package com.app.core;

import com.drasavik.lib_parser.room.entity.MediaExtEntity;

/**
 * Data access object for MediaExtEntity rows in media_exts; MediaExtDao2 implements it.
 */
public interface MediaExtDao {
    long[] insert(MediaExtEntity... mediaExtEntities);

    /**
     * The row for the given media id, or null when there is none.
     */
    MediaExtEntity findByMediaId(int mediaId);
}
