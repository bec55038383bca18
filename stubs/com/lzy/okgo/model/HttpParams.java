/** Stand-in for OkGo's HttpParams: ordered key to value-list map; put replaces unless isReplace is false. */
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only string values; OkGo's HttpParams also keeps file uploads in a separate fileParamsMap.
 */
public class HttpParams {
    /** Parameters in insertion order; a key may carry several values. */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) {
            put(e.getKey(), e.getValue(), isReplace);
        }
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        if (replace) values.clear();
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }
}
