package com.aldenex.search.suggest.model;

import com.app.core.SearchSuggestions;
import com.aldenex.INoProGuard;

import java.util.List;

public class SuggestBaiduModel implements SearchSuggestions, INoProGuard {

    /**
     * 百度搜索引用的联想词返回格式：
     * {"q":"g","p":false,"g":[],"s":["gmail","game","google","谷歌","گروه جغيه یههیه","گروه واشثقو ی یعیر","ُگرو صربمت شوق شوی","ُگرو صربمت شوچ سوایو","گیر ی نسگویغی","گروه دعورهفجان آرزضو ی"]}
     */
    public String q;

    /**
     * Suggestions are read straight from the JSON key s.
     */
    public List<String> s;

    @Override
    public String getQueryWord() {
        return q;
    }

    @Override
    public List<String> getSuggestWords() {
        // Returns s as it is, with no copy and no filtering, so it can be null or hold empty
        // strings.
        return s;
    }
}
