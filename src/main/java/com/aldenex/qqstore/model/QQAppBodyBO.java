/*
 * Plain data carriers for a store app-list response. The outer object holds a numeric ret code and
 * a list of app records. Each nested QQAppInfoBO record carries one app's package, version,
 * download counts, rating, URLs, icon and size. There is no logic, so every field is read and
 * written directly, and QQAppReplaceBodyBO reuses the nested record for a single app.
 */
package com.aldenex.qqstore.model;

import com.aldenex.INoProGuard;

import java.util.List;

/**
 *      QQ商店 bodyBO
 */
public class QQAppBodyBO implements INoProGuard {

    public int ret;

    public List<QQAppInfoBO> appList;


    /**
     *      apk信息的 BO
     */
    public static class QQAppInfoBO implements INoProGuard{

        public boolean replaceTag;

        public boolean replaceSuccess;

        public int source;

        public boolean isOriginFile;

        public String apkMD5;

        public String apkUrl;

        public String appName;

        public int categoryId;

        public int appDownCount;

        public int averageRating;

        public String originalUrl;

        public long apkId;

        public String iconUrl;

        public String packageName;

        public String fileSize;

        public String shortDesc;

        public String dataAnalysisId;

        public int versionCode;

        public String versionName;

        public long appId;

        public String recommendId;

        public String businessId;

        public String channelId;

        public long totalDownloadTimes;

        public String categoryName;

    }

}
