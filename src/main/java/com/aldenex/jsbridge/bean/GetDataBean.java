/*
 * Bridge reply carrying the inherited code and one key with its string value.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class GetDataBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean implements INoProGuard {
        public String key;
        public String value;

    }
}
