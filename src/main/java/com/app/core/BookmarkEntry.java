package com.app.core;

/**
 * One bookmark as the editing and sync code passes it around: plain public fields, all strings,
 * null until set. folderId and folderName are the parent folder as the sync server knows it;
 * oldTitle and oldUrl hold the values before an edit.
 */
public class BookmarkEntry {
    public String id;
    public String title;
    public String url;
    public String parent;
    public String folder;
    public String sourceId;
    public String category;
    public String sort;
    public String created;
    /** Used by the sync download for the name of the folder the link came in. */
    public String favIcon;
    public String folderId;
    public String folderName;
    public String oldTitle;
    public String oldUrl;
    public String type;
    public String extra;
    public String syncId;
    public String timestamp;
}
