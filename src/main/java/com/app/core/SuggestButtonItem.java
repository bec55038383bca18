package com.app.core;

import android.text.TextUtils;

import com.aldenex.qqstore.model.QQAppBodyBO;

/**
 * A list row that can be submitted from the URL input: typed text, a suggestion or an input
 * record. sourceType says how it was picked: 1 by tapping the row, 2 by its confirm button.
 * The app fields are only filled by SuggestItem; here they report "none" (null or -1).
 */
public class SuggestButtonItem extends ListItem {
    public int sourceType;
    public String extra;

    public String getDisplayTitle() {
        return title;
    }

    /**
     * url when it is not empty, else fallback.
     */
    public String resolveUrl(String url, String fallback) {
        return TextUtils.isEmpty(url) ? fallback : url;
    }

    public QQAppBodyBO.QQAppInfoBO getAppInfo() {
        return null;
    }

    public String getConfirmUrl() {
        return null;
    }

    public String getDeeplinkPackageName() {
        return null;
    }

    public int getItemId() {
        return -1;
    }

    public String getButtonOpenRule() {
        return null;
    }

    public String getItemOpenRule() {
        return null;
    }

    public int getSource() {
        return -1;
    }
}
