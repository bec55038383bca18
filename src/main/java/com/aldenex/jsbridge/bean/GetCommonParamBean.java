/*
 * Bridge reply whose nested object is a flat set of string parameters, each named with a common
 * prefix except passid. Numeric-looking values such as version codes and OS version are also kept
 * as strings, so the bean itself never parses or converts them.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;


public class GetCommonParamBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public String commonUid;
        public String commonAppVersion;
        public String commonAppName;
        public String commonAppVersionCode;
        public String commonChannel;
        public String commonHotAppVersion;
        public String commonHotAppVersionCode;
        public String commonImei;
        public String commonOSVersion;
        public String commonOSVersionName;
        public String commonPlatform;
        public String commonPackagename;
        public String commonRegId;
        public String passid;
    }

}
