/*
 * Replace response wrapper that pairs a QQAppHeadBO head with a QQAppReplaceBodyBO body.
 */
package com.aldenex.qqstore.model;

import com.aldenex.INoProGuard;

/**
 *      QQ商店替换请求 返回bean
 */
public class QQAppReplaceBean implements INoProGuard {

    public QQAppHeadBO head;

    public QQAppReplaceBodyBO body;

}
