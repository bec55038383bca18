package com.app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Browser statistics (plain events, page visits, ad-block hits), handed on to Analytics. The
 * Context the callers pass is not needed: Analytics finds the application itself.
 */
public class StatsReporter {

    public static void onEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void reportVisit(Context context, String url, String title) {
        Map<String, String> params = new HashMap<>(2);
        params.put("url", url);
        params.put("title", title);
        Analytics.logEvent("page_visit", params);
    }

    /**
     * Sends the fields AdBlockApiForJs fills in.
     */
    public static void reportPageInfo(Context context, ContentItem info) {
        Map<String, String> params = new HashMap<>(7);
        params.put("url", info.url);
        params.put("name", info.name);
        params.put("description", info.description);
        params.put("summary", info.summary);
        params.put("language", info.language);
        params.put("region", info.region);
        params.put("selected", String.valueOf(info.selected));
        Analytics.logEvent("page_info", params);
    }

    public static void reportAdBlocked(Context context, AdRuleInfo rule) {
        Map<String, String> params = new HashMap<>(4);
        params.put("name", rule.name);
        params.put("url", rule.url);
        params.put("version", String.valueOf(rule.version));
        params.put("time", String.valueOf(rule.time));
        Analytics.logEvent("ad_blocked", params);
    }
}
