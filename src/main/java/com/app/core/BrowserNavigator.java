package com.app.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.searchengine.model.SearchEngineBean;
import com.aldenex.webframe.UrlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search pages and links: which search engine a url belongs to (same host as the engine's
 * template), whether it is that engine's result page (its "=%s" parameter holds a keyword), the
 * keyword itself, and opening a link in the browser.
 */
public class BrowserNavigator {
    private static final Pattern QUERY_KEY = Pattern.compile("(?:\\?|&)(\\w+)=%s");

    public static SearchEngineBO findSearchEngine(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        SearchEngineBean.SearchContentBean content = SearchEngineManager.getSearchContent(CompatBrowser.getApplication());
        if (content == null || content.data == null) {
            return null;
        }
        String host = UrlUtils.extractHost(url);
        for (SearchEngineBO engine : content.data) {
            if (engine != null && !TextUtils.isEmpty(engine.url) && TextUtils.equals(host, UrlUtils.extractHost(engine.url))) {
                return engine;
            }
        }
        return null;
    }

    public static boolean isSearchResultUrl(SearchEngineBO engine, String url) {
        return !TextUtils.isEmpty(extractKeyword(engine, url));
    }

    /**
     * The keyword of a result page of engine, or null when url is not one.
     */
    public static String extractKeyword(SearchEngineBO engine, String url) {
        if (engine == null || TextUtils.isEmpty(engine.url) || TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = QUERY_KEY.matcher(engine.url);
        if (!matcher.find()) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(matcher.group(1));
    }

    public static boolean isSearchPage(String url) {
        return isSearchResultUrl(findSearchEngine(url), url);
    }

    public static void openUrl(Activity activity, String url) {
        ActivityUtils.openUrl(activity, url);
    }
}
