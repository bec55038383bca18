/*
 * Groups the search engine settings in one bean: a status code, the suggestion type with its url
 * and wait limit, a versioned list of SearchEngineBO entries, and the default engine picked by
 * code. The nested types are plain public-field holders and implement INoProGuard like the outer
 * class.
 */
package com.aldenex.search.searchengine.model;

import com.aldenex.INoProGuard;

import java.util.List;

public class SearchEngineBean implements INoProGuard {
    public int stat; // 状态
    public SearchSuggestType searchSuggestType; // 联想词类型
    public SearchContentBean searchContent; // 搜索引擎内容
    public DefSearchEngineBean defaultSearchEngine; // 默认搜索引擎

    /**
     * 搜索引擎内容
     */
    public static class SearchContentBean implements INoProGuard {
        public String version;
        public List<SearchEngineBO> data;
    }

    /**
     * 默认搜索引擎
     */
    public static class DefSearchEngineBean implements INoProGuard {
        public String code; // 编码
        public String version; // 版本号
        /**
         * Starts at 0, as in SearchEngineBO, when no value is assigned.
         */
        public long changeTimstamp = 0;  // 用户切换搜索引擎时的时间戳
    }

    public static class SearchSuggestType implements INoProGuard {
        public String version;
        public int type;
        public String url;
        public long maxWaitTime;
    }
}
