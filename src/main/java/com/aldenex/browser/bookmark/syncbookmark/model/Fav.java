/*
 * A plain data holder: five string fields, each read and written only through its own getter and
 * setter, on top of the type field from BaseFav. No field is checked or converted here.
 */
package com.aldenex.browser.bookmark.syncbookmark.model;

/**
 * A link entry of the synced bookmark tree, as the server sends and receives it.
 */
public class Fav extends BaseFav {
    private String id;
    private String title;
    private String url;
    private String remark;
    /**
     * Kept as the text it arrives in; nothing here parses it as a time.
     */
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
