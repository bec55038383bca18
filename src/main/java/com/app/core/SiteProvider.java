package com.app.core;

import android.net.Uri;

/**
 * Authority and table URI of CommendSitesProvider, the content provider over the home page's
 * "commendtable" quick links.
 */
public class SiteProvider {
    private static final String AUTHORITY = "com.drasavik.instagram.video.downloader.commendsites";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/commendtable");

    public static String getAuthority() {
        return AUTHORITY;
    }

    /** content://authority/commendtable: the whole table; append a row id for one row. */
    public static Uri getContentUri() {
        return CONTENT_URI;
    }
}
