package com.app.core;

import com.drasavik.lib_parser.room.entity.MediaEntity;

import java.util.List;

/**
 * Data access object for MediaEntity; MediaEntityDao_Impl implements it.
 */
public interface MediaEntityDao {
    long[] insert(MediaEntity... mediaEntities);

    void update(MediaEntity... mediaEntities);

    /**
     * Returns the number of rows deleted.
     */
    int delete(MediaEntity... mediaEntities);

    List<MediaEntity> getAll();
}
