package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of the URL input: what the user typed or picked there, newest first, kept as JSON in
 * the "input_records" preferences. Type 2 records are typed addresses (the input history); every
 * other type is a search (the search history). Clearing browsing data clears either part.
 */
public class BrowsingDataCleaner {
    private static final String PREFS_NAME = "input_records";
    private static final String KEY_RECORDS = "records";
    private static final int TYPE_ADDRESS = 2;

    private static volatile BrowsingDataCleaner instance;

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;
    private final List<SuggestButtonItem> records;

    private BrowsingDataCleaner() {
        prefs = CompatBrowser.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        List<SuggestButtonItem> stored = null;
        String json = prefs.getString(KEY_RECORDS, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                stored = gson.fromJson(json, new TypeToken<List<SuggestButtonItem>>() {}.getType());
            } catch (RuntimeException e) {
                Logger2.error("BrowsingDataCleaner", e);
            }
        }
        records = stored == null ? new ArrayList<SuggestButtonItem>() : stored;
    }

    public static BrowsingDataCleaner getInstance() {
        if (instance == null) {
            synchronized (BrowsingDataCleaner.class) {
                if (instance == null) {
                    instance = new BrowsingDataCleaner();
                }
            }
        }
        return instance;
    }

    private void save() {
        prefs.edit().putString(KEY_RECORDS, gson.toJson(records)).apply();
    }

    /** Puts the item first; an earlier record with the same url and title is dropped. */
    public synchronized void addItem(SuggestButtonItem item) {
        if (item == null) {
            return;
        }
        for (int i = records.size() - 1; i >= 0; i--) {
            SuggestButtonItem r = records.get(i);
            if (TextUtils.equals(r.url, item.url) && TextUtils.equals(r.title, item.title)) {
                records.remove(i);
            }
        }
        records.add(0, item);
        save();
    }

    /** Same as addItem. */
    public void addRecord(SuggestButtonItem item) {
        addItem(item);
    }

    /** A copy of the records, newest first. */
    public synchronized List<SuggestButtonItem> loadAll() {
        return new ArrayList<>(records);
    }

    public synchronized int getItemCount() {
        return records.size();
    }

    /** Keeps the newest count records. */
    public synchronized void trimTo(int count) {
        while (records.size() > count && records.size() > 0) {
            records.remove(records.size() - 1);
        }
        save();
    }

    public synchronized void removeItem(String url) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(records.get(i).url, url)) {
                records.remove(i);
            }
        }
        save();
    }

    public synchronized void clearAll() {
        records.clear();
        save();
    }

    /** Drops the typed addresses. */
    public synchronized void clearInputHistory() {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).type == TYPE_ADDRESS) {
                records.remove(i);
            }
        }
        save();
    }

    /** Drops the searches. */
    public synchronized void clearSearchHistory() {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).type != TYPE_ADDRESS) {
                records.remove(i);
            }
        }
        save();
    }
}
