/*
 * Adapts a flat suggestion JSON, with the query and a result list of word objects at top level, to
 * SearchSuggestions. getQueryWord returns query directly and getSuggestWords copies the words out.
 */
package com.aldenex.search.suggest.model;

import android.text.TextUtils;

import com.app.core.SearchSuggestions;
import com.aldenex.INoProGuard;

import java.util.ArrayList;
import java.util.List;

public class Suggest360PCModel implements SearchSuggestions, INoProGuard {

    /**
     * {"version":"1.0","query":"g","result":[{"word":"goost"},{"word":"游戏网站"},{"word":"google"},{"word":"谷歌"},{"word":"gary vee"},{"word":"game"},{"word":"官网"},{"word":"gohtml"},{"word":"gf"},{"word":"gvp"}]}
     */
    public String version;
    public String query;
    public List<SuggestWord> result;

    @Override
    public String getQueryWord() {
        return query;
    }

    @Override
    public List<String> getSuggestWords() {
        // Returns null for a null or empty result. Otherwise it returns a new list of the
        // non-empty words in order, so "g", "" and "game" give [g, game].
        if (result != null && result.isEmpty() == false) {
            List<String> words = new ArrayList<>();
            for (SuggestWord aResult : result) {
                if (TextUtils.isEmpty(aResult.word) == false) {
                    words.add(aResult.word);
                }
            }
            return words;
        }
        return null;
    }

    public static class SuggestWord implements INoProGuard {
        public String word;
    }
}
