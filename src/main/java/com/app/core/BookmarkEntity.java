/*
 * Holds one bookmark or folder record in mutable fields, mostly strings, which are read and
 * written through getters and setters. clone builds a new instance by copying fields through those
 * accessors, and toString prints every field, including each icon byte.
 */
package com.app.core;

import java.util.Arrays;

public class BookmarkEntity implements Cloneable{

    String id;
    String title;
    String url;
    /**
     * Raw icon bytes. setFavIcon keeps the given array reference, so any holder of the same array
     * sees later changes to its contents.
     */
    byte[] favIcon;
    String sourceId;
    String parent;
    String folder;
    /**
     * Stored as text; nothing in this class parses or validates it.
     */
    String sort;
    String folderName;
    public String category;
    public String note;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public BookmarkEntity clone() {
        BookmarkEntity cloneObject = new BookmarkEntity();
        cloneObject.setSort(this.getSort());
        cloneObject.setTitle(this.getTitle());
        cloneObject.setFolderName(this.getFolderName());
        cloneObject.setParent(this.getParent());
        cloneObject.setFavIcon(this.getFavIcon());
        cloneObject.setId(this.getId());
        cloneObject.setSourceId(this.getSourceId());
        cloneObject.setUrl(this.getUrl());
        // isFolder returns the folder String, so the flag is copied as text and is not converted
        // to a boolean.
        cloneObject.setFolder(this.isFolder());
        cloneObject.category = this.category;
        return cloneObject;
    }

    public byte[] getFavIcon() {
        return favIcon;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String isFolder() {
        return folder;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setFavIcon(byte[] favIcon) {
        this.favIcon = favIcon;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        return "BookmarkEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", favIcon=" + Arrays.toString(favIcon) +
                ", sourceID='" + sourceId + '\'' +
                ", parent='" + parent + '\'' +
                ", isFolder='" + folder + '\'' +
                ", sort='" + sort + '\'' +
                ", folderName='" + folderName + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
