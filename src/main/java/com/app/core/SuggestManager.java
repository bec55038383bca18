/*
 * Fetches search suggestions for a query from one third-party endpoint chosen by network
 * configuration, and merges stored result lists into one SearchData. requestSuggest cancels any
 * pending request tagged ThirdWords and sends a new one. The matching callback holds the manager
 * weakly, turns the body into a suggestion model and calls storeResponse. storeResponse keeps the
 * words only when their query equals the one last given to setQuery, stores them as thirdWords
 * under the lock and notifies the listener. collectResults copies the result fields under the same
 * lock and appends their items in a fixed order.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.aldenex.search.suggest.model.AssociationModel;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.search.suggest.model.Suggest360MobileModel;
import com.aldenex.search.suggest.model.Suggest360PCModel;
import com.aldenex.search.suggest.model.SuggestBaiduModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SuggestManager
{
    /**
     * Guards writes to the result fields and the multi-field snapshot in collectResults. The
     * fields are volatile, so single reads such as the news getters can skip the lock.
     */
    private final Object lock = new Object();
    private volatile SuggestResult<SuggestItem> localWords;
    private volatile SuggestResult<SuggestItem> remoteWords;
    private volatile SuggestResult<SuggestItem> recentWords;
    private volatile SuggestResult<SuggestItem> cachedWords;
    private volatile SuggestResult<SuggestItem> thirdWords;
    private volatile SuggestResult<SuggestItem> fallbackWords;

    private volatile SuggestResult<AssociationNewsItemModel> baiduNews;
    private volatile SuggestResult<SuggestItem> suggestWords;
    private volatile SuggestResult<AssociationNewsItemModel> mobileNews;
    private volatile SuggestResult<SuggestItem> lastNewsSource;
    private volatile AssociationModel.Data.Extra extra;

    private SuggestListener listener;
    private Handler mainHandler;
    private String query;
    private int source;

    /**
     * Holds the manager weakly so a pending request does not keep it alive. Results are stored
     * with item type 10, and the appear event is reported only when they replace thirdWords.
     */
    private static class Mobile360Callback extends JsonBeanCallback<Suggest360MobileModel>
    {
        WeakReference<SuggestManager> managerRef;

        Mobile360Callback(SuggestManager manager)
        {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onSuccess(Response<Suggest360MobileModel> response)
        {
            super.onSuccess(response);
            Suggest360MobileModel model = response.body();
            if (managerRef == null || model == null) return;
            SuggestManager manager = managerRef.get();
            if (manager == null) return;
            boolean updated = manager.storeResponse(model, 10);
            if (updated)
            {
                EventReporter.reportEvent("searchhot_appear_360mobile");
            }
        }
    }

    /**
     * Same flow as the mobile callback, but items are stored with type 9.
     */
    private static class Pc360Callback extends JsonBeanCallback<Suggest360PCModel>
    {
        WeakReference<SuggestManager> managerRef;

        Pc360Callback(SuggestManager manager)
        {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onSuccess(Response<Suggest360PCModel> response)
        {
            super.onSuccess(response);
            Suggest360PCModel model = response.body();
            if (managerRef == null || model == null) return;
            SuggestManager manager = managerRef.get();
            if (manager == null) return;
            boolean updated = manager.storeResponse(model, 9);
            if (updated)
            {
                EventReporter.reportEvent("searchhot_appear_360pc");
            }
        }
    }

    /**
     * Takes the raw body as a string because parseBaidu builds the model from a JSON array. Items
     * are stored with type 4.
     */
    private static class BaiduCallback extends StringCallback
    {
        WeakReference<SuggestManager> managerRef;

        BaiduCallback(SuggestManager manager)
        {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onSuccess(Response<String> response)
        {
            String body = response.body();
            if (managerRef == null || TextUtils.isEmpty(body)) return;
            SuggestManager manager = managerRef.get();
            if (manager == null) return;

            // parseBaidu returns null on a malformed body, and storeResponse then returns false,
            // so no event is reported.
            SuggestBaiduModel model = manager.parseBaidu(body);
            boolean updated = manager.storeResponse(model, 4);
            if (updated)
            {
                EventReporter.reportEvent("searchhot_appear_baidu");
            }
        }
    }

    public interface SuggestListener
    {
        void onSuggestUpdated();
    }

    /**
     * Copies the given items into its own list. A null or empty list gives an empty items list,
     * never a null one.
     */
    protected static class SuggestResult<T>
    {
        CharSequence query;
        ArrayList<T> items = new ArrayList<>();

        public SuggestResult(CharSequence query, List<T> itemList)
        {
            this.query = query;
            if (itemList != null && !itemList.isEmpty())
            {
                this.items.addAll(itemList);
            }
        }
    }

    /**
     * True for types 13, 4, 10 and 9. The last three are the types this class gives to Baidu, 360
     * PC and 360 mobile suggestions. A null item gives false.
     */
    public static boolean isSpecialType(SuggestItem item)
    {
        if (item == null) return false;
        int type = item.type;
        return 13 == type ||
                4 == type ||
                10 == type ||
                9 == type;
    }

    public SuggestManager()
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setListener(SuggestListener listener)
    {
        this.listener = listener;
    }

    /**
     * Appends items in their stored order. Does nothing when the result is null, has no items, or
     * there is no target.
     */
    private void dispatchItems(SuggestResult<SuggestItem> res, String word, SearchDataManager.SearchData data)
    {
        if (res == null || CollectionUtils.isListEmpty(res.items) || data == null) return;
        for (SuggestItem item : res.items)
        {
            data.addItem(item);
        }
    }

    public SearchDataManager.SearchData collectResults(String word)
    {
        SearchDataManager.SearchData data = new SearchDataManager.SearchData();
        SuggestResult<SuggestItem> cachedTmp;
        SuggestResult<SuggestItem> thirdWords;
        SuggestResult<SuggestItem> suggestTmp;
        SuggestResult<SuggestItem> localTmp;
        SuggestResult<SuggestItem> remoteTmp;
        SuggestResult<SuggestItem> recentTmp;
        SuggestResult<SuggestItem> fallbackTmp;
        // Takes all seven references in one locked step, so a concurrent storeResponse or
        // clearCache cannot change the set partway. The addItem calls then run outside the lock.
        synchronized (lock)
        {
            cachedTmp = this.cachedWords;
            thirdWords = this.thirdWords;
            suggestTmp = this.suggestWords;
            localTmp = this.localWords;
            remoteTmp = this.remoteWords;
            recentTmp = this.recentWords;
            fallbackTmp = this.fallbackWords;
        }
        // The call order fixes the order in the returned data: cached, third-party, suggest,
        // local, remote, recent, then fallback items.
        dispatchItems(cachedTmp, word, data);
        dispatchItems(thirdWords, word, data);
        dispatchItems(suggestTmp, word, data);
        dispatchItems(localTmp, word, data);
        dispatchItems(remoteTmp, word, data);
        dispatchItems(recentTmp, word, data);
        dispatchItems(fallbackTmp, word, data);
        return data;
    }

    public void clearCache()
    {
        synchronized (lock)
        {
            remoteWords = null;
            recentWords = null;
            fallbackWords = null;
            cachedWords = null;
            localWords = null;
            thirdWords = null;
            baiduNews = null;
            suggestWords = null;
            mobileNews = null;
            extra = null;
        }
    }

    private void request360Mobile(String host, String word)
    {
        // All three request methods share the ThirdWords tag, so a new request also cancels a
        // pending one sent to a different endpoint.
        NetworkRequestHelper.cancelRequests("ThirdWords");
        HttpParams params = new HttpParams();
        params.put("word", word);
        NetworkRequestHelper.getWithTag("ThirdWords", host, params,
                new Mobile360Callback(this));
        EventReporter.reportEvent("searchhot_request_360mobile");
    }

    private void request360Pc(String host, String word)
    {
        NetworkRequestHelper.cancelRequests("ThirdWords");
        HttpParams params = new HttpParams();
        params.put("word", word);
        params.put("encodein", "utf-8");
        params.put("encodeout", "utf-8");
        params.put("outfmt", "json");
        params.put("format", "json");
        NetworkRequestHelper.getWithTag("ThirdWords", host, params, new Pc360Callback(this));
        EventReporter.reportEvent("searchhot_request_360pc");
    }

    private void requestBaidu(String host, String word)
    {
        NetworkRequestHelper.cancelRequests("ThirdWords");
        HttpParams params = new HttpParams();
        params.put("wd", word);
        params.put("action", "opensearch");
        params.put("ie", "utf-8");
        NetworkRequestHelper.getWithTag("ThirdWords", host, params,
                new BaiduCallback(this));
        EventReporter.reportEvent("searchhot_request_baidu");
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    protected void onQueryChanged(String query)
    {

    }

    protected void requestSuggest(String query)
    {
        // Type 1 sends a Baidu request to the configured host, 2 a 360 mobile request and 3 a 360
        // PC request. Any other type ignores the configured host and uses the fixed Baidu address.
        int type = NetworkConfig.getNetworkType();
        String host = NetworkConfig.getHost();
        switch (type)
        {
            case 1:
                requestBaidu(host, query);
                break;
            case 2:
                request360Mobile(host, query);
                break;
            case 3:
                request360Pc(host, query);
                break;
            default:
                requestBaidu("http://suggestion.baidu.com/su", query);
                break;
        }
    }

    // Keeps the suggestions only when they answer the current query
    private boolean storeResponse(SearchSuggestions response, int type)
    {
        // Returns false without touching stored results when parsing produced no model.
        if (response == null) return false;
        String query = response.getQueryWord();
        List<String> list = response.getSuggestWords();

        // Empty words are dropped. For example, ["", "ab", "abc"] with type 4 gives two items,
        // each of type 4.
        if (list != null && !list.isEmpty())
        {
            List<SuggestItem> items = new ArrayList<>();
            String word;
            for (String s : list)
            {
                word = s;
                if (TextUtils.isEmpty(word)) continue;
                items.add(new SuggestItem(word, null, type));
            }
            // A response whose query differs from the one set by setQuery is discarded. So is one
            // with no usable words. When no query was set, every response with a query is
            // discarded.
            if (items.size() > 0 && TextUtils.equals(query, this.query))
            {
                synchronized (lock)
                {
                    thirdWords = new SuggestResult<>(query, items);
                }
                // The listener runs after the lock is released, so it can call collectResults
                // without waiting on this thread.
                if (listener != null) listener.onSuggestUpdated();
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a JSON array whose first element is the query and whose second is an array of words.
     * For example, ["ab",["ab1","ab2"]] gives q "ab" and s [ab1, ab2]. Fewer than two elements, or
     * any parse error, gives null; errors are only printed.
     */
    private SuggestBaiduModel parseBaidu(String text)
    {
        if (TextUtils.isEmpty(text)) return null;
        try
        {
            JSONArray array = new JSONArray(text);
            if (array.length() < 2 || array.get(0) == null || array.get(1) == null) return null;
            String query = array.get(0).toString();
            List<String> words = new ArrayList<>();
            // The second element is parsed again from its string form, so it must itself be a
            // valid JSON array text.
            JSONArray wordArray = new JSONArray(array.get(1).toString());
            for (int i = 0; i < wordArray.length(); i++)
            {
                if (wordArray.get(i) == null) continue;
                String word = wordArray.get(i).toString();
                if (TextUtils.isEmpty(word)) continue;
                words.add(word);
            }

            SuggestBaiduModel model = new SuggestBaiduModel();
            model.q = query;
            model.s = words;
            return model;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public SuggestResult<AssociationNewsItemModel> getSuggestNews()
    {
        return baiduNews;
    }

    public SuggestResult<AssociationNewsItemModel> getBaiduNews()
    {
        return mobileNews;
    }

    public String getSdkInfo()
    {
        // Empty string rather than null when no extra data has been stored.
        return extra == null ? "" : extra.sdkInfo;
    }

    public void release()
    {
        // Cancels both request tags this class uses, and drops any queued handler messages. The
        // handler is then nulled.
        NetworkRequestHelper.cancelRequests("AllAssociation");
        NetworkRequestHelper.cancelRequests("ThirdWords");
        if (mainHandler != null)
        {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
    }

    public void setSource(int source)
    {
        this.source = source;
    }

    /**
     * This is the value storeResponse compares responses against, so set it before calling
     * requestSuggest, or the answers are thrown away.
     */
    public void setQuery(String query)
    {
        this.query = query;
    }
}
