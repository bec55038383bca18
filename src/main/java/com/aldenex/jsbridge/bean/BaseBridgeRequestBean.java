/*
 * Holds a bridge request as a method name string and an untyped data payload.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class BaseBridgeRequestBean implements INoProGuard {

    public String method;
    public Object data;

}
