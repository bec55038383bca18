/*
 * Bridge reply carrying the inherited code and a nested object with one plainText string.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class DecryptStringBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public String plainText;

    }
}
