/*
 * Sends account requests through HttpRequestHelper, each carrying a mid parameter read from a
 * string resource; authorize posts it, and fetchUserInfo sends it through getWithHeader.
 */
package com.app.core;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.drasavik.instagram.video.downloader.R;

public class AuthApi {

    public static void logout(String token) {
    }

    /**
     * 授权接口
     */
    public static void authorize(AbsCallback cb) {
        HttpParams params = new HttpParams();
        params.put("mid",ResourceUtils.getString3(R.string.account_mid), new boolean[0]);
        HttpRequestHelper.post("/clientapi/authorize", params, cb);
    }

    public static void
    fetchUserInfo(AbsCallback cb) {
        HttpParams params = new HttpParams();
        params.put("mid",ResourceUtils.getString3(R.string.account_mid), new boolean[0]);
        // The Cookie header value is "I=" followed by the session's stored cookie.
        HttpRequestHelper.getWithHeader("/clientapi/user/info", params, cb, "Cookie", "I="+SessionManager.getInstance().getCookie());
    }
}
