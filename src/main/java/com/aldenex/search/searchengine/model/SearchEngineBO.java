/*
 * Plain public-field holder for one search engine entry; changeTimstamp starts at 0 until
 * assigned.
 */
package com.aldenex.search.searchengine.model;

import com.aldenex.INoProGuard;

/**
 * 搜索引擎内容
 */
public class SearchEngineBO implements INoProGuard {

    public String code;
    public String name;
    public String url;
    public String img;       // 图标地址
    public long changeTimstamp = 0;  // 用户切换搜索引擎时的时间戳
}
