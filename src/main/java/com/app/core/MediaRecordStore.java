package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.aldenex.compats.CompatBrowser;

/**
 * Keeps MediaRecords by name, one JSON entry per name in the "media_records" preferences; saving
 * a record replaces the one stored under its name.
 */
public class MediaRecordStore {
    private static volatile MediaRecordStore instance;
    private final SharedPreferences prefs;

    private MediaRecordStore() {
        prefs = CompatBrowser.getApplication().getSharedPreferences("media_records", Context.MODE_PRIVATE);
    }

    public static MediaRecordStore getInstance() {
        if (instance == null) {
            synchronized (MediaRecordStore.class) {
                if (instance == null) {
                    instance = new MediaRecordStore();
                }
            }
        }
        return instance;
    }

    public void saveRecord(MediaRecord record) {
        prefs.edit().putString(record.getName(), JSON.toJSONString(record)).apply();
    }

    /**
     * The record stored under name, or null.
     */
    public MediaRecord find(String name) {
        String json = prefs.getString(name, null);
        return json == null ? null : JSON.parseObject(json, MediaRecord.class);
    }
}
