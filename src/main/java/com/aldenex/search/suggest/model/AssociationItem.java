/*
 * Holds one app suggestion row with its texts, open rules, target urls and a nested report block,
 * and can turn itself into a QQ store app info object. convert maps the display fields and, when
 * appInfo is present, the store ids and version data onto a fresh QQAppBodyBO.QQAppInfoBO. isValid
 * checks that the fields needed to show and open the row are non-empty.
 */
package com.aldenex.search.suggest.model;

import android.text.TextUtils;

import com.aldenex.INoProGuard;
import com.aldenex.qqstore.model.QQAppBodyBO;

public class AssociationItem implements INoProGuard {

    public int id;
    public int weight;
    public String title;        // 标题
    public String contentOne;   // 内容一
    public String contentTwo;   // 内容二
    public String tag;          // 标签（热门 推荐等）
    public String confirmButton;    // 确认按钮
    public String itemOpenRule;     // 条目打开规则
    public String buttonOpenRule;   // 按钮打开规则
    public String deeplinkPackageName;   // deeplink指定包名打开，非必传参数
    public int source;      // 来源
    public String url;      // 条目的跳转地址
    public String confirmUrl;   // 按钮的跳转地址
    public String recomType;    // 推荐类型
    public String iconUrl;      // 图标地址
    public AssociationReportData appInfo; // 上报的参数

    /**
     * Builds a new object on each call: title becomes appName, contentTwo becomes fileSize and
     * confirmUrl becomes apkUrl. When appInfo is null, only those three are set and the store
     * fields keep their defaults.
     */
    public QQAppBodyBO.QQAppInfoBO convert() {
        QQAppBodyBO.QQAppInfoBO qqAppInfoBO = new QQAppBodyBO.QQAppInfoBO();
        qqAppInfoBO.appName = title;
        qqAppInfoBO.fileSize = contentTwo;
        qqAppInfoBO.apkUrl = confirmUrl;
        if (null != appInfo) {
            qqAppInfoBO.appId = appInfo.appId;
            qqAppInfoBO.apkId = appInfo.apkId;
            qqAppInfoBO.packageName = appInfo.packageName;
            qqAppInfoBO.versionCode = appInfo.versionCode;
            qqAppInfoBO.versionName = appInfo.versionName;
            qqAppInfoBO.recommendId = appInfo.recommendId;
            qqAppInfoBO.source = appInfo.source;
            qqAppInfoBO.channelId = appInfo.channelId;
            qqAppInfoBO.dataAnalysisId = appInfo.dataAnalysisId;
        }
        return qqAppInfoBO;
    }

    /**
     * True only when title, url, confirmUrl, itemOpenRule and buttonOpenRule all have text.
     * TextUtils.isEmpty treats both null and an empty string as empty, so a row missing any one of
     * them fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(confirmUrl)
                && !TextUtils.isEmpty(itemOpenRule)
                && !TextUtils.isEmpty(buttonOpenRule)
                ;
    }

    public static class AssociationReportData implements INoProGuard {
        public int clickType;
        public String appName;
        public String hostVersionCode;  // 宿主版本号
        public String interfaceName;
        public int source;
        public long appId; // QQ应用商店应用ID
        public long apkId; // QQ应用商店的安装包ID
        public String packageName;
        public int versionCode;
        public String versionName;
        public String channelId;
        public String recommendId;
        public String dataAnalysisId; // 应用归属ID
    }
}
