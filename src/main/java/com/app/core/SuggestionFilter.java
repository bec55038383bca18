/*
 * Android Filter that turns typed text into search suggestions. performFiltering trims the text,
 * keeps the adapter's keyword and the data manager in step, and searches. publishResults hands the
 * resulting SearchData to the adapter on the UI thread. The adapter and manager are held weakly,
 * so if either is gone filtering returns null and publishing does nothing.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import java.lang.ref.WeakReference;

public class SuggestionFilter extends Filter {

    private WeakReference<SearchDataManager> modelRef;
    private WeakReference<SuggestionAdapter2> viewRef;

    SuggestionFilter(SuggestionAdapter2 view, SearchDataManager model) {
        this.viewRef = new WeakReference<>(view);
        this.modelRef = new WeakReference<>(model);
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        if (resultValue == null) {
            return "";
        }

        String ret = "";
        if (resultValue instanceof SuggestItem) {
            SuggestItem suggestItem = (SuggestItem) resultValue;
            // A suggestion shows its title, or its URL when the title is null; any object that is
            // not a SuggestItem converts to an empty string.
            ret = (suggestItem.getTitle() != null) ? suggestItem.getTitle() : suggestItem.getUrl();
        }
        return ret;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        if (modelRef == null || viewRef == null) {
            return null;
        }

        SuggestionAdapter2 adapter = viewRef.get();
        SearchDataManager model = modelRef.get();
        if (adapter == null || model == null) {
            return null;
        }

        FilterResults results = new FilterResults();
        if (constraint != null) {
            // Trimming makes whitespace-only input such as "  " count as empty; null input also
            // takes the empty branch.
            constraint = constraint.toString().trim();
        }
        // Empty input resets the keyword, clears the model and publishes an empty SearchData with
        // count 0.
        if (TextUtils.isEmpty(constraint)) {
            adapter.setKeyword(constraint);
            model.clear();
            results.count = 0;
            results.values = new SearchDataManager.SearchData();
            return results;
        }
        // updateKeyword runs only when the trimmed text differs from the adapter's keyword, so
        // typing the same text again only searches.
        if (!TextUtils.equals(constraint, adapter.getKeyword())) {
            adapter.setKeyword(constraint);
            model.updateKeyword(constraint);
        }
        SearchDataManager.SearchData data = model.search(constraint.toString());
        // count is the item total passed through adapter.clampCount, while values keeps the full
        // SearchData.
        results.count = adapter.clampCount(data.items.size());
        results.values = data;
        return results;
    }

    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
        if (results == null || results.values == null || !(results.values instanceof SearchDataManager.SearchData)) {
            return;
        }
        if (viewRef == null) {
            return;
        }
        final SuggestionAdapter2 adapter = viewRef.get();
        if (adapter == null) {
            return;
        }

        Context context = adapter.getContext();
        // Results are posted only when the adapter's context is an Activity; with any other
        // context they are dropped.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.updateData((SearchDataManager.SearchData) results.values);
                    }
                }
            });
        }
    }
}
