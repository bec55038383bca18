/*
 * Carries an integer event type, one of the two constants below or any other int, plus an untyped
 * parameter, in public mutable fields.
 */
package com.aldenex.utils.eventmodel;

import com.aldenex.INoProGuard;

public class BookmarksPageEvent implements INoProGuard {
    public static final int TO_NewsCollect_EVENT = 0x01;
    public static final int PAGE_SHOW_EVENT  = 0x02;



    public BookmarksPageEvent(int eventType, Object eventParam) {
        this.eventType = eventType;
        this.eventParam = eventParam;
    }

    public int eventType;
    public Object eventParam;
}
