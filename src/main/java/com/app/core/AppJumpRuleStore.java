package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.database.ManualAdBlockRule;
import com.aldenex.js.appwhite.AppJumpRule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rules the browser applies to pages, in memory and in the "app_jump_rules" preferences
 * (as JSON): the app-jump rules (page host, target pattern, match mode, operation), the user's
 * own open-app choices (ScanRecord: page host and target host), and the ad elements the user
 * marked by hand (ManualAdBlockRule: page host, element url, "#id" or ".class" tag).
 */
public class AppJumpRuleStore {
    private static final String PREFS_NAME = "app_jump_rules";
    private static final String KEY_JUMP_RULES = "jump_rules";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_MANUAL_RULES = "manual_ad_rules";

    private static volatile AppJumpRuleStore instance;

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;
    private List<AppJumpRule> jumpRules = new ArrayList<>();
    private final List<ScanRecord> records;
    private final List<ManualAdBlockRule> manualRules;

    private AppJumpRuleStore() {
        prefs = CompatBrowser.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        records = read(KEY_RECORDS, new TypeToken<List<ScanRecord>>() {}.getType());
        manualRules = read(KEY_MANUAL_RULES, new TypeToken<List<ManualAdBlockRule>>() {}.getType());
    }

    public static AppJumpRuleStore getInstance() {
        if (instance == null) {
            synchronized (AppJumpRuleStore.class) {
                if (instance == null) {
                    instance = new AppJumpRuleStore();
                }
            }
        }
        return instance;
    }

    private <T> List<T> read(String key, Type type) {
        String json = prefs.getString(key, null);
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = gson.fromJson(json, type);
            } catch (RuntimeException e) {
                Logger2.error("AppJumpRuleStore", e);
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    // ---- app-jump rules ----

    /** Replaces the rules with the ones bundled in the assets (first launch after an install or update). */
    public void loadDefaults() {
        AppWhiteRuleManager.getInstance().loadAssetRules();
    }

    /** Reads the rules stored by the last replaceRules. */
    public synchronized void loadCached() {
        jumpRules = read(KEY_JUMP_RULES, new TypeToken<List<AppJumpRule>>() {}.getType());
    }

    public synchronized void replaceRules(List<AppJumpRule> rules) {
        jumpRules = new ArrayList<>(rules);
        write(KEY_JUMP_RULES, jumpRules);
    }

    public synchronized void clear() {
        jumpRules = new ArrayList<>();
        write(KEY_JUMP_RULES, jumpRules);
    }

    /** The rules written for the page host, in list order. */
    public synchronized List<AppJumpRule> getRules(String pageHost) {
        List<AppJumpRule> result = new ArrayList<>();
        for (AppJumpRule rule : jumpRules) {
            if (TextUtils.equals(rule.getPackageName(), pageHost)) {
                result.add(rule);
            }
        }
        return result;
    }

    // ---- the user's open-app choices ----

    public synchronized List<ScanRecord> getRecords(String pageHost) {
        List<ScanRecord> result = new ArrayList<>();
        for (ScanRecord record : records) {
            if (TextUtils.equals(record.getContents(), pageHost)) {
                result.add(record);
            }
        }
        return result;
    }

    public synchronized void addRecord(ScanRecord record) {
        records.add(record);
        write(KEY_RECORDS, records);
    }

    // ---- ad elements marked by hand ----

    public synchronized boolean contains(ManualAdBlockRule rule) {
        for (ManualAdBlockRule r : manualRules) {
            if (TextUtils.equals(r.host, rule.host) && TextUtils.equals(r.src, rule.src)
                    && TextUtils.equals(r.tag, rule.tag)) {
                return true;
            }
        }
        return false;
    }

    /** Adds in memory; save writes the list. */
    public synchronized void add(ManualAdBlockRule rule) {
        manualRules.add(rule);
    }

    public synchronized void save() {
        write(KEY_MANUAL_RULES, manualRules);
    }

    public synchronized int getRuleCount() {
        return manualRules.size();
    }

    /** Drops every rule marked on the host and writes the list. */
    public synchronized void removeRule(String host) {
        for (int i = manualRules.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(manualRules.get(i).host, host)) {
                manualRules.remove(i);
            }
        }
        save();
    }

    /** A new map of the marked rules: page host to (element url, tag), in the order they were marked. */
    public synchronized MultiValueMap2<String, Pair<String, String>> getRules() {
        MultiValueMap<String, Pair<String, String>> map = new MultiValueMap<>();
        for (ManualAdBlockRule r : manualRules) {
            map.put(r.host, new Pair<>(r.src, r.tag));
        }
        return map;
    }

    /** The marked rules that buildLocalAdScript turns into hiding scripts; the same map as getRules. */
    public MultiValueMap2<String, Pair<String, String>> getLocalAdRules() {
        return getRules();
    }
}
