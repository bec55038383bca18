package com.app.core;

import android.text.TextUtils;

import com.aldenex.search.suggest.model.AssociationNewsItemModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The data behind SuggestionAdapter2's filter. For a keyword it gives the suggestion words
 * SuggestManager fetched for it, then the input records whose title or URL contains it. Words
 * arrive after the filter ran, so their arrival makes the adapter filter the same keyword again.
 */
public class SearchDataManager implements SuggestManager.SuggestListener {
    private static final String TAG = "SearchDataManager";

    private final WeakReference<SuggestionAdapter2> adapterRef;
    private final SuggestManager suggestManager = new SuggestManager();

    /**
     * The rows found for one keyword.
     */
    public static class SearchData {
        public CharSequence keyword;
        public ArrayList<ListItem> items = new ArrayList<>();

        public void addItem(ListItem item) {
            items.add(item);
        }
    }

    public SearchDataManager(SuggestionAdapter2 adapter) {
        adapterRef = new WeakReference<>(adapter);
        suggestManager.setListener(this);
    }

    /**
     * Drops the words of the previous keyword and asks for the words of this one.
     */
    public void updateKeyword(CharSequence keyword) {
        String query = keyword == null ? "" : keyword.toString();
        suggestManager.clearCache();
        suggestManager.setQuery(query);
        suggestManager.requestSuggest(query);
    }

    /**
     * Runs on the filter's worker thread.
     */
    public SearchData search(String word) {
        SearchData data = suggestManager.collectResults(word);
        data.keyword = word;
        if (TextUtils.isEmpty(word)) {
            return data;
        }
        String needle = word.toLowerCase(Locale.ROOT);
        List<SuggestButtonItem> records = BrowsingDataCleaner.getInstance().loadAll();
        if (records != null) {
            for (SuggestButtonItem record : records) {
                if (contains(record.getTitle(), needle) || contains(record.getUrl(), needle)) {
                    data.addItem(record);
                }
            }
        }
        return data;
    }

    private static boolean contains(String text, String needle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }

    public void clear() {
        suggestManager.clearCache();
    }

    /**
     * Filters the adapter's current keyword again.
     */
    public void refresh() {
        SuggestionAdapter2 adapter = adapterRef.get();
        if (adapter != null) {
            adapter.getFilter().filter(adapter.getKeywordString());
        }
    }

    @Override
    public void onSuggestUpdated() {
        refresh();
    }

    public void destroy() {
        suggestManager.release();
    }

    public SuggestManager.SuggestResult<AssociationNewsItemModel> getNewsData() {
        return suggestManager.getSuggestNews();
    }

    public SuggestManager.SuggestResult<AssociationNewsItemModel> getVideoData() {
        return suggestManager.getBaiduNews();
    }

    public String getSearchSession() {
        return suggestManager.getSdkInfo();
    }

    /**
     * A copy of the list to hand to a Bundle; null stays null.
     */
    public static ArrayList<AssociationNewsItemModel> copyNewsList(ArrayList<AssociationNewsItemModel> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * Reports that a suggested news or video item was opened.
     */
    public static void reportNewsClick(String newsId, String url, String title, String dataBox,
                                       String sdkDataBox, String sdkInfo, int position) {
        Logger2.debug(TAG, "click newsId=" + newsId + ", position=" + position + ", url=" + url);
        EventReporter.trackEvent("search_news_click", newsId);
    }
}
