/*
 * Pairs an int tag with an untyped payload object, both public and mutable.
 */
package com.aldenex.utils.eventmodel;

import com.aldenex.INoProGuard;

public class ToolBarEvent implements INoProGuard {

    public static final int EVENT_SHOW_HONEPAGE = 0x00;

    public static final int EVENT_SLIDE_PANEL = 0x01;

    public static final int EVENT_BOTTOM_BAR_ARROW = 0x02;

    public static final int EVENT_BOTTOM_BAR_REFRESH = 0x03;

    public static final int EVENT_BOTTOM_REFRESH_ANIM = 0x04;

    /**
     * These animation codes reuse the values 0 to 2, the same values as the event tags above, so a
     * bare int cannot show which set it came from.
     */
    public static final int AMIN_TYPE_CANCEL = 0x00;

    public static final int AMIN_TYPE_START = 0x01;

    public static final int AMIN_TYPE_STOP = 0x02;

    public int eventTag;

    public Object eventObj;

    public ToolBarEvent(int tag, Object object) {
        eventTag = tag;
        eventObj = object;
    }
}
