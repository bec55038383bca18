package com.app.core;

/**
 * A row of the TSEntity table: one downloaded segment (tsIndex) of an m3u8 task (m3u8Id).
 */
public class TsEntity {
    private final long id;
    private final Integer m3u8Id;
    private final Integer tsIndex;

    public TsEntity(long id, Integer m3u8Id, Integer tsIndex) {
        this.id = id;
        this.m3u8Id = m3u8Id;
        this.tsIndex = tsIndex;
    }

    public long getId() {
        return id;
    }

    public Integer getM3u8Id() {
        return m3u8Id;
    }

    public Integer getTsIndex() {
        return tsIndex;
    }
}
