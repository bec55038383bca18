/*
 * Bridge reply whose nested object holds a package name, its version code and name as strings, and
 * a JSONObject of extra fields.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

import org.json.JSONObject;

public class QueryAppBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {
        public String appVersionCode;
        public String appVersionName;
        public String packageName;
        public JSONObject extra;

    }
}
