package com.app.core;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

/**
 * Posts the browser's account requests (bookmark sync) to the account server with OkGo; the
 * application is set once at start.
 */
public class SearchRequester {
    /**
     * The account server; the paths handed in are relative to it.
     */
    private static final String BASE_URL = "";
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static <T> void postWithParams(String path, HttpParams params, AbsCallback<T> callback) {
        OkGo.<T>post(BASE_URL + path).params(params).execute(callback);
    }
}
