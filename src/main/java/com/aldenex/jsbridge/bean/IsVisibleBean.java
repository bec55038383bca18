/*
 * Bridge reply whose nested object reports isVisible as an int, not a boolean.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class IsVisibleBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public int isVisible;
    }
}
