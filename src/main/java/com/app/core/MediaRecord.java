/*
 * Mutable holder for a media item's id, name, URL and path, exposing public fields along with
 * getters and setters; the no-argument constructor leaves every field null, including the boxed
 * mediaId.
 */
package com.app.core;

public class MediaRecord {
    public String url;
    public String name;
    public String path;
    public Long mediaId;
    public MediaRecord (Long _mediaId, String _name, String _url, String _path){
        mediaId = _mediaId;
        name = _name;
        url = _url;
        path = _path;
    }
    public MediaRecord(){};
    public String getUrl() {
        return url;
    }
    public String getName() {
        return name;
    }
    public String getPath() {
        return path;
    }
    public Long getMediaId() {
        return mediaId;
    }
    public void setName(String _name) {
        name = _name;
    }
    public void setUrl(String _url) {
        url = _url;
    }
    public void setPath(String _path) {
        path = _path;
    }
    public void setMediaId(Long _mediaId) {mediaId = _mediaId;}
}
