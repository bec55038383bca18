/*
 * Bridge reply whose nested object holds four boolean mode flags, an int news list type and a
 * string video list type.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class GetCommonConfigBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public boolean isNonTraceMode;

        public boolean isNightMode;

        public boolean isSmartNoPic;

        public boolean enableForStar;

        public int newsListType;


        public String videoListType;


    }
}
