/*
 * The payload holding a version string plus separate search and notification-bar HotWordModel
 * lists.
 */
package com.aldenex.homepages.hotwords.model;

import com.aldenex.INoProGuard;

public class HotWordsDataModel implements INoProGuard {

    public String version; // 版本号
    public HotWordModel search; // 搜索热词
    public HotWordModel notificationBar; // 通知栏热词
}
