/*
 * Top-level JSON payload: recommendPic maps to the site envelope and backGroundData maps to the
 * weather header data.
 */
package com.aldenex.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

public  class NavSiteBean implements INoProGuard {
    @JSONField(name = "recommendPic")
    public NavSitesEnvelop envelop;

    @JSONField(name = "backGroundData")
    public WeatherHeadData backGroundData;


}
