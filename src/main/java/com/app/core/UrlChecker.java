package com.app.core;

import android.webkit.URLUtil;

import java.util.Locale;

/**
 * Classifies browser URLs (and page titles) as empty, blank, the bundled home page or another
 * local special page.
 */
public final class UrlChecker {
    /** The bundled home page the tabs load. */
    static final String HOME_URL = "file:///android_asset/host.html";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private UrlChecker() {
    }

    /** No page of its own: blank (see isBlankUrl) or the bundled home page. */
    public static boolean isEmpty(String url) {
        return isBlankUrl(url) || isHomeUrl(url);
    }

    /** Null, only whitespace, or "about:blank" in any case. */
    public static boolean isBlankUrl(String url) {
        return url == null || url.trim().isEmpty() || "about:blank".equalsIgnoreCase(url.trim());
    }

    /** The bundled home page, with or without a query or fragment. */
    public static boolean isHomeUrl(String url) {
        return url != null && url.trim().startsWith(HOME_URL);
    }

    /** A WebView title of the home page: its URL, or its file name when the page has no title. */
    public static boolean isHostTitle(String title) {
        return !isBlankUrl(title) && (isHomeUrl(title) || "host.html".equals(title.trim()));
    }

    /** Blank, any "about:" URL, or a page bundled in the assets (the home page among them). */
    public static boolean isSpecialUrl(String url) {
        if (isBlankUrl(url)) {
            return true;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("about:") || lower.startsWith(ASSET_PREFIX);
    }

    /** isSpecialUrl, also accepting the home page's title, for callers that pass a title. */
    public static boolean isSpecialPage(String urlOrTitle) {
        return isSpecialUrl(urlOrTitle) || isHostTitle(urlOrTitle);
    }

    /** True unless the URL is http or https, the only pages that may be bookmarked. */
    public static boolean isForbidden(String url) {
        return url == null || !URLUtil.isNetworkUrl(url.trim());
    }

    /** A URL with a scheme WebView can load (URLUtil.isValidUrl). */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * 2 for the home page, 1 for another special URL (see isSpecialUrl), 0 for a web page.
     */
    public static int getUrlType(String url) {
        if (isHomeUrl(url)) {
            return 2;
        }
        return isSpecialUrl(url) ? 1 : 0;
    }
}
