package com.app.core;

import android.text.TextUtils;

/**
 * One row of the suggestion and input-record lists: its title, URL, tag, id and row type (see
 * SuggestionAdapter2 for what each type shows).
 */
public class ListItem {
    public String id;
    public String title;
    public String url;
    public String tag;
    public int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    /**
     * The URL opened for this row; with no URL the title is the target.
     */
    public String getJumpUrl() {
        return TextUtils.isEmpty(url) ? title : url;
    }

    public String getDirectUrl() {
        return url;
    }

    public String getConfirmButton() {
        return null;
    }

    public String getRecomType() {
        return null;
    }
}
