/**
 * Stand-in for the Twitter Kit entry point: initialize(Context) reads the consumer key and secret
 * from the app's string resources, and holds the API base URL (settable for tests).
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public final class Twitter {
    /** System property read for the API base URL when no setter value is given. */
    public static final String BASE_URL_PROPERTY = "twitter.api.base";
    public static final String DEFAULT_BASE_URL = "https://api.twitter.com";

    private static volatile Context context;
    private static volatile TwitterAuthConfig authConfig;
    private static volatile String baseUrl;

    private Twitter() {
    }

    /** Safe to call repeatedly; the first call with a context reads the consumer credentials. */
    public static synchronized void initialize(Context ctx) {
        if (authConfig != null) return;
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        authConfig = new TwitterAuthConfig(readString(app, "com_twitter_sdk_android_CONSUMER_KEY"),
                readString(app, "com_twitter_sdk_android_CONSUMER_SECRET"));
    }

    private static String readString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }

    public static boolean isInitialized() {
        return authConfig != null;
    }

    public static Context getContext() {
        return context;
    }

    public static TwitterAuthConfig getAuthConfig() {
        if (authConfig == null) throw new IllegalStateException("Must initialize Twitter before using it");
        return authConfig;
    }

    /** Points every client at another host, e.g. a local test server; null restores the default. */
    public static void setApiBaseUrl(String url) {
        baseUrl = url;
    }

    /** The setter's value, else the system property twitter.api.base, else https://api.twitter.com. */
    public static String getApiBaseUrl() {
        String url = baseUrl != null ? baseUrl : System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }
}
