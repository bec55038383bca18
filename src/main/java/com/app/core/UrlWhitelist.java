/*
 * Process-wide store of whitelisted URL strings, created lazily by getInstance with double-checked
 * locking on a volatile field so concurrent first calls share one instance. resetInstance drops
 * that instance, so the next getInstance builds a new one with an empty whitelist. Lookups
 * tolerate a one-character difference at the end of the URL.
 */
package com.app.core;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class UrlWhitelist {

    private static volatile UrlWhitelist instance;
    private WeakReference<Callback2> listenerRef;
    private ArrayList<String> pending = new ArrayList();
    public HashSet<String> whitelist = new HashSet();
    public interface Callback2 {
    }

    private UrlWhitelist() {
    }

    public static void resetInstance() {
        instance = null;
    }

    public static UrlWhitelist getInstance() {
        if (instance == null) {
            synchronized (UrlWhitelist.class) {
                if (instance == null) {
                    instance = new UrlWhitelist();
                }
            }
        }
        return instance;
    }

    public boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.length() < 1) {
            return false;
        }
        // Also matches the URL with or without a trailing character such as "/"
        if (whitelist.contains(url) || whitelist.contains(url + "/") || whitelist.contains(url.substring(0, url.length() - 1))) {
            return true;
        }
        return false;
    }

    public void setListener(Callback2 callback) {
        listenerRef = new WeakReference<>(callback);
    }
}
