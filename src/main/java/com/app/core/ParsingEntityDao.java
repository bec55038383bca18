/*
 * Store contract for parsing entities: a batch insert returning a long array, a batch update and
 * delete, and a full listing.
 */
package com.app.core;

import com.drasavik.lib_parser.room.entity.ParsingEntity;

import java.util.List;

/**
 * 说明: Data access object for ParsingEntity.
 */
public interface ParsingEntityDao {
    long[] insert(ParsingEntity... parsingEntityArr);

    void update(ParsingEntity... parsingEntityArr);

    void delete(ParsingEntity... parsingEntityArr);

    List<ParsingEntity> getAll();
}
