/*
 * Carries three string values, fav, status and version, through plain getters and setters. The
 * constructor is package-private, so code outside this model package cannot create instances with
 * new.
 */
package com.aldenex.browser.bookmark.syncbookmark.model;

import com.aldenex.INoProGuard;

public class FavSyncBean implements INoProGuard {
    private String fav;
    private String status;
    private String version;

    FavSyncBean() {
    }
    public String getFav() {
        return fav;
    }

    public String getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }


    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
