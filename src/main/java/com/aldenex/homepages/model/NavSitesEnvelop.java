/*
 * Wraps a list of NavSite entries with a version string (JSON key v) and a row count;
 * shouldRefresh is not read from JSON and starts false.
 */
package com.aldenex.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public   class NavSitesEnvelop  {

    @JSONField(name = "data")
    public List<NavSite> data;


    @JSONField(name = "v")
    public String versionCode;

    @JSONField(name = "rowsCount")
    public int rowsCount;


    public boolean shouldRefresh = false;


    @Override
    public String toString() {
        return  "shouldRefresh:"+shouldRefresh
                + "v:" +versionCode
                + ", rowsCount: " + rowsCount;
    }
}
