/*
 * Carries an int event, an int tag, an optional payload and an ad-click flag in public mutable
 * fields. Its constants fall in two groups, 1001 to 1005 and 2001 to 2005. The four constructors
 * each fill a different subset of fields. A field a constructor does not set keeps its Java
 * default: null for obj and false for isAdClick.
 */
package com.aldenex.utils.eventmodel;

import com.aldenex.INoProGuard;

public class OpenScreenEvent implements INoProGuard {

    public static final int PREPARE = 1001;

    public static final int SHOW = 1002;

    public static final int HIDE = 1003;

    public static final int JUMP = 1004;

    public static final int DOWNLOAD = 1005;

    public static final int OPERATION = 2001;

    public static final int BAIDU = 2002;

    public static final int NOVEL = 2003;

    public static final int GDT = 2004;

    public static final int XUNFEI = 2005;

    public OpenScreenEvent(int event, int tag, Object obj) {
        this.event = event;
        this.tag = tag;
        this.obj = obj;
    }

    /**
     * Leaves obj null and isAdClick false, so a receiver must handle both defaults.
     */
    public OpenScreenEvent(int event, int tag) {
        this.event = event;
        this.tag = tag;
    }

    public OpenScreenEvent(int event, int tag, boolean isAdClick) {
        this.event = event;
        this.tag = tag;
        this.isAdClick = isAdClick;
    }

    public OpenScreenEvent(int event, int tag, Object obj, boolean isAdClick) {
        this.event = event;
        this.tag = tag;
        this.obj = obj;
        this.isAdClick = isAdClick;
    }

    public int event;
    public Object obj;
    public int tag;
    public boolean isAdClick;
}
