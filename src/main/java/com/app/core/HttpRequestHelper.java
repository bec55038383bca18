/*
 * Static pass-throughs to NetworkRequestHelper: each method forwards its arguments unchanged and
 * adds no logic of its own.
 */
package com.app.core;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class HttpRequestHelper {

    public static void setCookies(HttpUrl url, List<Cookie> cookies) {
        NetworkRequestHelper.saveCookies(url, cookies);
    }

    public static void getWithHeader(String path, HttpParams params, AbsCallback cb, String headerName, String headerValue) {
        // headerName and headerValue go on to NetworkRequestHelper as a single header pair.
        NetworkRequestHelper.getWithHeader(path, params, cb, headerName, headerValue);
    }

    public static void post(String path, HttpParams params, AbsCallback cb) {
        NetworkRequestHelper.postWithParams(path, params, cb);
    }
}
