/*
 * Holds one backend hot word; HotWordModel.convert copies its fields into a HotWordsEntity.
 */
package com.aldenex.homepages.hotwords.model;

import com.aldenex.INoProGuard;

public class HotWordContentModel implements INoProGuard {
    public String title;
    public String url;
    public String color;
    public int icon;
    public int isStatistics;
    public int jumpType;
    public String preIconUrl;
}
