/*
 * Describes one weather-page background image as parsed from JSON, each annotated field bound to
 * the key of the same name through fastjson's @JSONField. startTime and endTime start at -1, which
 * stays their value when the JSON leaves those keys out.
 */
package com.aldenex.homepages.weather;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

import java.io.File;

/**
 * 天气页的背景图数据
 */
public class BackGroundData implements INoProGuard {

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "downUrl")
    public String downUrl;

    @JSONField(name = "startTime")
    public long startTime = -1;// 开始时间

    @JSONField(name = "endTime")
    public long endTime = -1;// 结束时间

    @JSONField(name = "fileMd5")
    public String fileMd5;

    public File imageFile;

    @Override
    public String toString() {
        return "BackGroundData{" +
                "type=" + type +
                ", downUrl='" + downUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
