/*
 * Declares four static request methods, each taking an app info object, a callback string and an
 * OkGo callback handler. Every body is empty, so each call returns at once and never invokes the
 * handler.
 */
package com.app.core;

import com.lzy.okgo.callback.AbsCallback;
import com.aldenex.qqstore.model.QQAppBodyBO;

public class AppInfoRequests {
    public static void requestAppInfo(QQAppBodyBO.QQAppInfoBO info, String callback, AbsCallback handler) {
    }

    public static void requestAppDetail(QQAppBodyBO.QQAppInfoBO info, String callback, AbsCallback handler) {
    }

    public static void requestAppIcon(QQAppBodyBO.QQAppInfoBO info, String callback, AbsCallback handler) {
    }

    public static void requestAppScreenshots(QQAppBodyBO.QQAppInfoBO info, String callback, AbsCallback handler) {
    }
}
