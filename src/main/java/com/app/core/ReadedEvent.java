package com.app.core;

/**
 * Posted on the Otto bus when a suggested item is opened and marked read; type 1 is a news item,
 * type 2 a video, id its newsId.
 */
public class ReadedEvent {
    public final int type;
    public final String id;

    public ReadedEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
