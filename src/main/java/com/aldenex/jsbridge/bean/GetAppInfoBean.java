/*
 * Bridge reply whose nested object holds the app and patch version codes and names, the channel
 * and the package name, all as strings, including the codes, plus a JSONObject of extra fields.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

import org.json.JSONObject;

public class GetAppInfoBean extends BaseBridgeBean {
    public DataBean data;

    public static class DataBean implements INoProGuard {
        public String appVersionCode;
        public String appVersionName;
        public String channel;
        public String packageName;
        public String patchVersionCode;
        public String patchVersionName;
        public JSONObject extra;

    }
}
