/*
 * JSON payload that maps the data key to a list of weather background entries.
 */
package com.aldenex.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;
import com.aldenex.homepages.weather.BackGroundData;

import java.util.List;

public class WeatherHeadData implements INoProGuard {

    @JSONField(name = "data")
    public List<BackGroundData> mDatas;
}
