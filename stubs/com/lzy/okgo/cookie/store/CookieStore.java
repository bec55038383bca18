/** Stand-in for OkGo's CookieStore: where CookieJarImpl keeps cookies. */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    /** The unexpired cookies that match the url. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Stores the cookies, each replacing one with the same name, domain and path. */
    void saveCookie(HttpUrl url, List<Cookie> cookies);
}
