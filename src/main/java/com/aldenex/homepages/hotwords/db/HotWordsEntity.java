/*
 * A serializable record for one hot word, built from backend content by HotWordModel.convert. The
 * display and search states are stored as 0/1 ints using the FLAG_ constants, and jumpType holds
 * one of the two FLAG_JUMPTYPE_ values. Equality and hashing use only the title, so sets and maps
 * of entities treat two words with the same title as one entry.
 */
package com.aldenex.homepages.hotwords.db;

import java.io.Serializable;

public class HotWordsEntity implements Serializable {

    private static final long serialVersionUID = 123456L;

    /**
     * The displayed and searched flags share the value 1, and the two "un" flags share 0. Each
     * pair means something only when compared with its own field, display or search.
     */
    public static final int FLAG_DISPLAYED = 1;
    public static final int FLAG_UNDISPLAYED = 0;
    public static final int FLAG_SEARCHED = 1;
    public static final int FLAG_UNSEARCHED = 0;

    /**
     * These are the values held by jumpType.
     */
    public static final int FLAG_JUMPTYPE_SEARCH_ENGINE = 1;
    public static final int FLAG_JUMPTYPE_WEB = 2;

    /**
     * The id is a boxed Long. It stays null when the no-arg constructor is used and setId is never
     * called, which is the case for entities made by HotWordModel.convert.
     */
    public Long _id;
    public String title;
    public String url;
    public int icon;
    public int isStatistics;
    public int jumpType;
    public int display;
    public int search;
    public int type;
    public String color;
    public String preIconUrl;

    public HotWordsEntity(Long _id, String title, String url, int icon,
            int isStatistics,
            int jumpType,
            int display, int search, int type, String color, String preIconUrl) {
        this._id = _id;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.isStatistics = isStatistics;
        this.jumpType = jumpType;
        this.display = display;
        this.search = search;
        this.type = type;
        this.color = color;
        this.preIconUrl = preIconUrl;
    }

    /**
     * Leaves every field at its Java default: _id is null and all ints are 0, which already equals
     * FLAG_UNDISPLAYED and FLAG_UNSEARCHED.
     */
    public HotWordsEntity() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(Long id) {
        this._id = id;
    }

    /**
     * Compares only titles and ignores url, id and flags. If the other entity's title is null the
     * result is false, even when this title is also null, so two different null-titled entities
     * are unequal. Only the identity check makes an instance equal to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HotWordsEntity) {
            String title = ((HotWordsEntity) obj).getTitle();
            if (title != null)
                return title.equals(this.getTitle());
        }
        return false;
    }

    /**
     * Matches equals: equal titles give equal hashes, and a null title hashes to 0.
     */
    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    public void setIsStatistics(int isStatistics) {
        this.isStatistics = isStatistics;
    }

    public String getColor() {
        return color;
    }

    public int getDisplay() {
        return display;
    }

    public int getIcon() {
        return icon;
    }

    public int getIsStatistics() {
        return isStatistics;
    }

    public String getPreIconUrl() {
        return preIconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getSearch() {
        return search;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Long getId() {
        return this._id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPreIconUrl(String preIconUrl) {
        this.preIconUrl = preIconUrl;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
