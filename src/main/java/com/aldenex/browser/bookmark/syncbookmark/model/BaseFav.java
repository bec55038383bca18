package com.aldenex.browser.bookmark.syncbookmark.model;

import com.aldenex.INoProGuard;

/**
 * What every entry of the synced bookmark tree has: its type, "link" or "folder".
 */
public class BaseFav implements INoProGuard {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
