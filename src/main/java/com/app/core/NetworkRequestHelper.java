/*
 * Wraps OkGo HTTP calls in static helpers. Each helper first requires an available network and a
 * non-empty URL, then builds a GET or POST with an optional tag, params or single header and
 * executes it with the caller's callback. A request skipped by that check never invokes its
 * callback. Availability comes from isNetworkAvailable, which asks OkGo for a Context; if that
 * throws a NullPointerException, it stores the platform Application through setApplication and
 * asks again. The static application field is shared state, passed to initOkGo before each
 * request.
 */
package com.app.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.aldenex.compats.CompatBrowser;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class NetworkRequestHelper {
    public static Application application;


    /**
     * Loads the stored cookies for the URL, then saves the new list. If the cookie store cannot be
     * obtained, the exception is printed and nothing is saved.
     */
    public static void saveCookies(HttpUrl url, List<Cookie> cookies) {
        CookieStore cookieStore = null;
        try {
            cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cookieStore) {

            cookieStore.loadCookie(url);
            cookieStore.saveCookie(url, cookies);
        }
    }

    /**
     * Cancels OkGo requests carrying this tag, such as those started by getWithTag.
     */
    public static void cancelRequests(Object object) {
        OkGo.getInstance().cancelTag(object);
    }

    /**
     * On a NullPointerException from OkGo, reports a dev_exception event, stores the Application
     * when one is available and asks OkGo again. A failure during that retry is also reported, and
     * null is returned.
     */
    private static Context getContext2() {
        Context context = null;
        try {
            context = OkGo.getInstance().getContext();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            DeviceIds.reportEvent("dev_exception", npe.getMessage());
            try {
                Application application = CompatBrowser.getApplication();
                if (null != application) {
                    setApplication(application);
                    context = OkGo.getInstance().getContext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DeviceIds.reportEvent("dev_exception", e.getMessage());
            }
        }
        return context;
    }

    /**
     * Starts from true and becomes false when the permission is not granted or the check throws;
     * for example, a null context raises an exception and yields false.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = true;
        try {
            int permissionResult = context.checkCallingOrSelfPermission(permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        } catch (Exception e) {
            hasPermission = false;
        }

        return hasPermission;
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. Returns false when there is no
     * context, no INTERNET permission, no ConnectivityManager or no network info, or when any
     * exception occurs.
     */
    public static boolean isNetworkAvailable() {
        Context context = getContext2();
        if (context == null) {
            return false;
        } else {
            boolean hasPermission = hasPermission(context, Manifest.permission.INTERNET);
            if (!hasPermission) {
                return false;
            } else {
                try {
                    ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mgr != null) {
                        NetworkInfo[] info = mgr.getAllNetworkInfo();
                        if (info != null) {
                            for (int i = 0; i < info.length; ++i) {
                                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        }
    }

    /**
     * Only writes the static field that the request helpers pass to initOkGo.
     */
    public static void setApplication(Application application) {
        NetworkRequestHelper.application = application;
    }

    public static void initOkGo(Application application) {
    }

    /**
     * The tag lets the request be cancelled later through cancelRequests(tag).
     */
    public static void getWithTag(Object tag, String url, HttpParams params, AbsCallback callback) {
        if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        GetRequest request = OkGo.get(url);
        request.tag(tag);
        request.params(params);
        request.execute(callback);
    }

    public static void getWithParams(String url, HttpParams params, AbsCallback callback) {
        if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        GetRequest request = OkGo.get(url);
        request.params(params);
        request.execute(callback);
    }

    /**
     * Sends the URL with no parameters, tag or headers.
     */
    public static void getSimple(String url, AbsCallback callback) {
        if (!isNetworkAvailable()
                || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        OkGo.get(url)
                .execute(callback);
    }

    /**
     * Adds exactly one header name and value on top of the params.
     */
    public static void getWithHeader(String url, HttpParams params, AbsCallback callback,
                                     String headerName, String headerValue) {
        if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        OkGo.get(url)
                .params(params)
                .headers(headerName, headerValue)
                .execute(callback);
    }

    public static void postWithParams(String url, HttpParams params, AbsCallback callback) {
        if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        OkGo.post(url)
                .params(params)
                .execute(callback);
    }

    /**
     * Same flow as postWithParams, but takes the parameters as a string map.
     */
    public static void postWithMap(String url, Map<String, String> params, AbsCallback callback) {
        if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
            return;
        }
        initOkGo(application);
        OkGo.post(url)
                .params(params)
                .execute(callback);
    }
}
