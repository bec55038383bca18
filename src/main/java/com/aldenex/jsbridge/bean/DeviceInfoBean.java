/*
 * Bridge reply with the inherited code, a msg string and a nested object holding app name,
 * version, int app code, device id and channel.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class DeviceInfoBean extends BaseBridgeBean {

    public String msg;
    public DataBean data;

    public static class DataBean implements INoProGuard {
        public String appName;
        public String appVersion;
        public String deviceId;
        public int appCode;
        public String channel;
    }
}
