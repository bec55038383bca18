/*
 * Extends BaseFav with three string properties, name, cid and children, each exposed through a
 * plain getter and setter with no checking or conversion.
 */
package com.aldenex.browser.bookmark.syncbookmark.model;

public class Folder extends  BaseFav{
    private String name;
    private String cid;
    private String children;

    public String getChildren() {
        return children;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
