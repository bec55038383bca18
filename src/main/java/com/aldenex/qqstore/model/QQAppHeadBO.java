/*
 * Store response header holding a nonce, signature, callback parameter, client IP, result code and
 * replace flag as public fields.
 */
package com.aldenex.qqstore.model;

import com.aldenex.INoProGuard;

/**
 *      QQ商店 headBO
 */
public class QQAppHeadBO implements INoProGuard {

    public long nonce;

    public String signature;

    public String callbackPara;

    public String client_ip;

    public int ret;

    public boolean replaceTag;
}
