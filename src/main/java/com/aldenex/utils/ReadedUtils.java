/*
 * Keeps today's read news and video IDs in preferences as Gson JSON holding a date and the ID
 * list. Loading returns the list only when its date equals today; otherwise the key is removed, so
 * both lists reset each day.
 */
package com.aldenex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.app.core.BooleanPrefs;
import com.app.core.DateUtils;
import com.app.core.Logger2;
import com.aldenex.INoProGuard;

import java.util.ArrayList;

public class ReadedUtils {

    public static ArrayList<String> getReadedNewsIds() {
        return loadReadedIds("sp_key_readed_news");
    }

    public static ArrayList<String> getReadedVideoIds() {
        return loadReadedIds("sp_key_readed_video");
    }

    private static void saveReadedId(String key, String id) {
        // Empty IDs are skipped. An ID already in the list is appended again.
        if (TextUtils.isEmpty(id)) return;
        ArrayList<String> ids = loadReadedIds(key);
        // After a day change the load returns null, so the list restarts. For example, yesterday's
        // three IDs are dropped and today's list holds just the new one.
        if (ids == null) ids = new ArrayList<>();
        ids.add(id);
        try {
            String date = DateUtils.today();
            ReadedData data = new ReadedData();
            data.date = date;
            data.ids = ids;
            Gson gson = new Gson();
            String json = gson.toJson(data);
            Logger2.d("ReadedUtils", json);
            BooleanPrefs.putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static ArrayList<String> loadReadedIds(String key) {
        String json = BooleanPrefs.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            ReadedData data = gson.fromJson(json, ReadedData.class);
            if (data != null) {
                String date = DateUtils.today();
                if (TextUtils.equals(date, data.date)) {
                    Logger2.d("ReadedUtils", json);
                    return data.ids;
                }
            }
        }
        // Reached when nothing is stored or the stored date is not today. Callers then receive
        // null, not an empty list.
        BooleanPrefs.remove(key);
        return null;
    }

    public static void addReadedVideo(String id) {
        saveReadedId("sp_key_readed_video", id);
    }

    public static void addReadedNews(String id) {
        saveReadedId("sp_key_readed_news", id);
    }

    static class ReadedData implements INoProGuard {
        public String date;
        public ArrayList<String> ids;
    }
}
