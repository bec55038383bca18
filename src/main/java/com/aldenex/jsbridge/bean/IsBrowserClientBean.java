/*
 * Bridge reply whose nested object reports isBrowserClient as an int rather than a boolean.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class IsBrowserClientBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean implements INoProGuard {

        public int isBrowserClient;

    }
}
