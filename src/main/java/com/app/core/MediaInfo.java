/*
 * Plain data record for a media item: numeric id, title, URL, MIME type and quality label, all
 * public and mutable after construction.
 */
package com.app.core;

public class MediaInfo {
    public String title;
    public String url;
    public String mimeType;
    public int id;
    public String quality;

    public MediaInfo(int id, String title, String url, String mimeType, String quality) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mimeType = mimeType;
        this.quality = quality;
    }
}
