/*
 * Replace response body holding a ret code plus one app record reused from QQAppBodyBO.
 */
package com.aldenex.qqstore.model;

import com.aldenex.INoProGuard;

/**
 *      QQ商店替换请求 的返回bean中 body字段
 */
public class QQAppReplaceBodyBO implements INoProGuard {

    public int ret;

    public QQAppBodyBO.QQAppInfoBO appInfo;

}
