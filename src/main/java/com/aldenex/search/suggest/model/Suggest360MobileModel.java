/*
 * Adapts a nested suggestion JSON, where the words sit under data.sug, to the SearchSuggestions
 * interface. Fastjson maps the display_word key onto displayWord through JSONField. Both getters
 * read from data and return null when it is absent.
 */
package com.aldenex.search.suggest.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.core.SearchSuggestions;
import com.aldenex.INoProGuard;

import java.util.ArrayList;
import java.util.List;

public class Suggest360MobileModel implements SearchSuggestions, INoProGuard {

    public SuggestData data;
    /**
     * {"data":{"query":"g","sug":[{"display_word":"谷歌"},{"display_word":"gogle"},{"display_word":"gogs"},{"display_word":"github"},{"display_word":"goint"},{"display_word":"games"},{"display_word":"goreport"},{"display_word":"goost"}]}}
     */

    @Override
    public String getQueryWord() {
        return data != null ? data.query : null;
    }

    @Override
    public List<String> getSuggestWords() {
        // Returns null when data is null or sug is null or empty. Otherwise it returns a new list
        // of the non-empty displayWord values in order, which may itself be empty. For example,
        // words "a", null and "b" give [a, b].
        if (data != null) {
            List<SuggestData.Suggest> wordList = data.sug;
            if (wordList != null && wordList.isEmpty() == false) {
                List<String> results = new ArrayList<>();
                for (SuggestData.Suggest word : data.sug) {
                    if (TextUtils.isEmpty(word.displayWord) == false) {
                        results.add(word.displayWord);
                    }
                }
                return results;
            }
        }
        return null;
    }

    public static class SuggestData implements INoProGuard {
        public String query;
        public List<Suggest> sug;

        public static class Suggest implements INoProGuard {
            @JSONField(name = "display_word")
            public String displayWord;
        }
    }
}
