/*
 * Picks the search engine a browser search should use and keeps the user's choice in the default
 * SharedPreferences. Two stored JSON strings drive it: "SearchEngineContent" holds the engine list
 * and "defSearchEngine" holds the chosen engine's code. Each is parsed with fastjson. An empty or
 * unparseable value is replaced by the JSON config built into parseBuiltinConfig, or by hand-built
 * objects if that parse throws. getSelectedEngine and getEngineByCode match a code against the
 * list and fall back to its first entry, while getDefaultEngineName and getDefaultEngineUrl fall
 * back to fixed strings. setDefaultEngine writes the choice back, and iconMap caches drawable ids
 * keyed by code.
 */
package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.search.searchengine.model.SearchEngineBean;
import com.aldenex.search.searchengine.model.SearchEngineBean.DefSearchEngineBean;
import com.aldenex.search.searchengine.model.SearchEngineBean.SearchContentBean;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEngineManager {

    /**
     * Filled lazily by getEngineIcons and shared by every caller; nothing clears it, so later
     * changes to the stored engine list do not change its keys.
     */
    private static Map<String, Integer> iconMap = new HashMap<>();

    public static SearchEngineBO getSelectedEngine(Context context) {
        SearchContentBean contentBean = getSearchContent(context);
        // An empty or missing list skips the code match entirely and uses getDefaultEngine, which
        // reads only the built-in config.
        if (contentBean != null && contentBean.data != null && contentBean.data.size() > 0) {
            DefSearchEngineBean defBean = getDefSearchEngine(context);
            // Example with nothing stored: the list is the built-in Shenma, Baidu, Sogou, Google
            // order, and readDefEnginePref's default gives code "Google", so the loop returns the
            // fourth entry.
            if (defBean != null && !TextUtils.isEmpty(defBean.code)) {
                for (SearchEngineBO bo : contentBean.data) {
                    if (TextUtils.equals(defBean.code, bo.code)) {
                        return bo;
                    }
                }
                // A stored code with no matching entry falls back to the first list entry rather
                // than null.
                return contentBean.data.get(0);
            } else {
                return contentBean.data.get(0);
            }
        } else {
            return getDefaultEngine();
        }
    }

    public static String getBaiduSearchUrl(Context context) {
        SearchContentBean contentBean = getSearchContent(context);
        if (contentBean != null && contentBean.data != null && contentBean.data.size() > 0) {
            for (SearchEngineBO bo : contentBean.data) {
                // Exact, case-sensitive match on code "Baidu"; calling equals on the literal means
                // an entry with a null code never matches.
                if ("Baidu".equals(bo.code)) {
                    return bo.url;
                }
            }
        }
        // Fixed template used when the list has no "Baidu" entry; like the list URLs, it has one
        // %s placeholder.
        return "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=%s";
    }

    public static String getDefaultEngineName(Context context) {
        DefSearchEngineBean defBean = getDefSearchEngine(context);
        // Unlike getSelectedEngine, an unmatched or missing code gives a fixed name here, not the
        // first list entry's name.
        if (defBean != null && !TextUtils.isEmpty(defBean.code)) {
            SearchContentBean contentBean = getSearchContent(context);
            if (contentBean != null && contentBean.data != null && contentBean.data.size() > 0) {
                for (SearchEngineBO bo : contentBean.data) {
                    if (TextUtils.equals(defBean.code, bo.code)) {
                        return bo.name;
                    }
                }
            }
            return "百度";
        }
        return "百度";
    }

    public static String getDefaultEngineUrl(Context context) {
        DefSearchEngineBean defBean = getDefSearchEngine(context);
        // Same lookup as getDefaultEngineName, but it reads the url field; both fallbacks return
        // the same template that getBaiduSearchUrl uses.
        if (defBean != null && !TextUtils.isEmpty(defBean.code)) {
            SearchContentBean contentBean = getSearchContent(context);
            if (contentBean != null && contentBean.data != null && contentBean.data.size() > 0) {
                for (SearchEngineBO bo : contentBean.data) {
                    if (TextUtils.equals(defBean.code, bo.code)) {
                        return bo.url;
                    }
                }
            }
            return "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=%s";
        }
        return "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=%s";
    }

    private static String readContentPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // getString returns "" when the key is absent, and getSearchContent treats that like any
        // empty value by loading the built-in list.
        if (pref != null) {
            String contentSearchEngine = pref.getString("SearchEngineContent", "");
            Logger2.log("BrowserSearchManager", "getContentSearchEngine : " + contentSearchEngine);
            return contentSearchEngine;
        }
        return null;
    }

    private static String readDefEnginePref(Context context) {
        // When the key was never written, this embedded default yields code "Google", not the
        // built-in config's "Shenma". getDefSearchEngine therefore only falls back when the stored
        // value is "" or cannot be parsed.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("defSearchEngine",
                "{\"changeTimstamp\":1620313181,\"code\":\"Google\",\"version\":\"0\"}");
    }

    public static void saveDefSearchEngine(Context context, String data) {
        Logger2.log("BrowserSearchManager", "saveDefSearchEngine : " + data);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("defSearchEngine", data);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getDefSearchEngine already sees the new value.
        editor.apply();
    }

    /**
     * Last-resort default, used only when parseBuiltinConfig throws; its code matches the default
     * in the embedded config.
     */
    private static DefSearchEngineBean createDefaultEngine() {
        DefSearchEngineBean mDefSearchEngine = new DefSearchEngineBean();
        mDefSearchEngine.version = "0";
        mDefSearchEngine.code = "Shenma";
        return mDefSearchEngine;
    }

    private static SearchContentBean createDefaultContent() {
        // Used only when parsing the embedded config throws. It lists the same four codes in the
        // same order, but its URLs are not identical to the embedded ones.
        List<SearchEngineBO> list = new ArrayList();

        SearchEngineBO bo0 = new SearchEngineBO();
        bo0.code = "Shenma";
        bo0.name = "搜索";
        bo0.img = "";
        bo0.url = "https://yz.m.sm.cn/s?from=SHENMA_PARTNER_ID&q=%s";

        SearchEngineBO bo1 = new SearchEngineBO();
        bo1.code = "Baidu";
        bo1.name = "百度";
        bo1.img = "";
        bo1.url = "https://m.baidu.com/s?from=BAIDU_PARTNER_ID_2&bd_page_type=1&word=%s";

        SearchEngineBO bo2 = new SearchEngineBO();
        bo2.code = "Sogou";
        bo2.name = "搜狗";
        bo2.img = "";
        bo2.url = "http://wap.sogou.com/web/sl?bid=SOGOU_PARTNER_ID&keyword=%s";

        SearchEngineBO bo3 = new SearchEngineBO();
        bo3.code = "Google";
        bo3.name = "谷歌";
        bo3.img = "";
        bo3.url = "http://www.google.com.hk/search?hl=zh-CN&q=%s";

        list.add(bo0);
        list.add(bo1);
        list.add(bo2);
        list.add(bo3);

        SearchContentBean mSearchContent = new SearchContentBean();
        mSearchContent.version = "0";
        mSearchContent.data = list;
        return mSearchContent;
    }

    private static SearchContentBean loadSearchContentOrDefault() {
        SearchContentBean mSearchContent = null;
        try {
            // The embedded JSON is reparsed on every call, since nothing is cached. Any exception
            // is printed and then swallowed, and the hand-built list is returned instead.
            SearchEngineBean searchEngineBean = parseBuiltinConfig();
            mSearchContent = searchEngineBean.searchContent;
        } catch (Exception e) {
            e.printStackTrace();
            mSearchContent = createDefaultContent();
        }
        return mSearchContent;
    }

    private static DefSearchEngineBean loadDefEngineOrDefault() {
        DefSearchEngineBean mDefSearchEngine = null;
        try {
            SearchEngineBean searchEngineBean = parseBuiltinConfig();
            mDefSearchEngine = searchEngineBean.defaultSearchEngine;
        } catch (Exception e) {
            e.printStackTrace();
            mDefSearchEngine = createDefaultEngine();
        }
        return mDefSearchEngine;
    }

    public static SearchEngineBO getDefaultEngine() {
        // Each loader parses the embedded JSON on its own, so this call parses it twice; stored
        // prefs are ignored, and with the embedded config code "Shenma" matches the first entry.
        DefSearchEngineBean defBean = loadDefEngineOrDefault();
        SearchContentBean contentBean = loadSearchContentOrDefault();
        for (SearchEngineBO bo : contentBean.data) {
            if (TextUtils.equals(defBean.code, bo.code)) {
                return bo;
            }
        }
        return contentBean.data.get(0);
    }

    private static SearchEngineBean parseBuiltinConfig() {
        String config = "{\n" +
                "\t\"stat\": 1,\n" +
                "\t\"errorCode\": 0,\n" +
                "\t\"defaultSearchEngine\": {\n" +
                "\t\t\"code\": \"Shenma\",\n" +
                "\t\t\"changenum\": 0,\n" +
                "\t\t\"version\": \"1553841039\"\n" +
                "\t},\n" +
                "\t\"searchContent\": {\n" +
                "\t\t\"version\": \"1556523845\",\n" +
                "\t\t\"data\": [{\n" +
                "\t\t\t\"code\": \"Shenma\",\n" +
                "\t\t\t\"name\": \"\\u641c\\u7d22\",\n" +
                "\t\t\t\"img\": \"\",\n" +
                "\t\t\t\"url\": \"https:\\/\\/yz.m.sm.cn\\/s?q=%s\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"code\": \"Baidu\",\n" +
                "\t\t\t\"name\": \"\\u767e\\u5ea6\",\n" +
                "\t\t\t\"img\": \"\",\n" +
                "\t\t\t\"url\": \"https:\\/\\/m.baidu.com\\/s?bd_page_type=1&word=%s\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"code\": \"Sogou\",\n" +
                "\t\t\t\"name\": \"\\u641c\\u72d7\",\n" +
                "\t\t\t\"img\": \"\",\n" +
                "\t\t\t\"url\": \"http:\\/\\/wap.sogou.com\\/web\\/sl?keyword=%s\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"code\": \"Google\",\n" +
                "\t\t\t\"name\": \"\\u8c37\\u6b4c\",\n" +
                "\t\t\t\"img\": \"\",\n" +
                "\t\t\t\"url\": \"http:\\/\\/www.google.com\\/search?q=%s\"\n" +
                "\t\t}]\n" +
                "\t}\n" +
                "}";
        SearchEngineBean searchEngineBean = JSON.parseObject(config, SearchEngineBean.class);
        // Both version fields are forced to "0" after parsing, replacing the values written in the
        // JSON; the null checks cover a config that lacks either section.
        if (searchEngineBean.defaultSearchEngine != null) {
            searchEngineBean.defaultSearchEngine.version = "0";
        }
        if (searchEngineBean.searchContent != null) {
            searchEngineBean.searchContent.version = "0";
        }
        return searchEngineBean;
    }

    public static SearchEngineBO getEngineByCode(Context context, String code) {
        SearchContentBean contentBean = getSearchContent(context);
        // An unknown code returns the first entry, so the result is never null while the list has
        // entries; a null code matches only an entry whose code is null.
        if (contentBean != null && contentBean.data != null && contentBean.data.size() > 0) {
            for (SearchEngineBO bo : contentBean.data) {
                if (TextUtils.equals(code, bo.code)) {
                    return bo;
                }
            }
            return contentBean.data.get(0);
        } else {
            return getDefaultEngine();
        }
    }

    public static Map<String, Integer> getEngineIcons() {
        // The size check makes the fill run once. A list shorter than four entries throws at the
        // first missing index; entries put before that stay, and the map, now non-empty, is never
        // refilled.
        if (iconMap.size() <= 0) {
            try {
                // Keys come from the built-in config, not the stored list, so a stored engine with
                // some other code gets no icon.
                SearchContentBean contentBean = loadSearchContentOrDefault();
                List<SearchEngineBO> list = contentBean.data;
                // Icons follow list position, so reordering engines changes which icon each one
                // gets. Keys are the engine codes; the built-in img strings are all empty.
                iconMap.put(list.get(0).code, R.drawable.searchicon_shenma);
                iconMap.put(list.get(1).code, R.drawable.searchicon_baidu);
                iconMap.put(list.get(2).code, R.drawable.searchicon_soso);
                iconMap.put(list.get(3).code, R.drawable.searchicon_guge);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the shared map itself, so a caller that changes it also changes what later
        // callers see.
        return iconMap;
    }

    public static SearchContentBean getSearchContent(Context context) {
        SearchContentBean contentBean;
        String data = readContentPref(context);
        if (TextUtils.isEmpty(data)) {
            contentBean = loadSearchContentOrDefault();
        } else {
            try {
                // The parsed object is returned as is, which is why callers still check it for
                // null and for an empty data list.
                contentBean = JSON.parseObject(data, SearchContentBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                contentBean = loadSearchContentOrDefault();
            }
        }
        return contentBean;
    }

    public static DefSearchEngineBean getDefSearchEngine(Context context) {
        DefSearchEngineBean defSearchEngine;
        String data = readDefEnginePref(context);
        // This branch runs only for a stored empty string, because readDefEnginePref supplies a
        // non-empty default when the key is absent.
        if (TextUtils.isEmpty(data)) {
            defSearchEngine = loadDefEngineOrDefault();
        } else {
            try {
                defSearchEngine = JSON.parseObject(data, DefSearchEngineBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                defSearchEngine = loadDefEngineOrDefault();
            }
        }
        return defSearchEngine;
    }

    public static void setDefaultEngine(Context context, SearchEngineBO engineBO) {
        // A null engine writes nothing.
        if (engineBO != null) {
            // Starting from the current stored or default bean keeps its other fields, such as
            // version; only code and changeTimstamp are replaced before it is saved as JSON.
            DefSearchEngineBean defaultEngine = getDefSearchEngine(context);
            defaultEngine.code = engineBO.code;
            defaultEngine.changeTimstamp = engineBO.changeTimstamp;
            saveDefSearchEngine(context, JSON.toJSONString(defaultEngine));
        }
    }

    public static boolean isBaiduDefault(Context context) {
        SearchEngineBO selectedEngine = getSelectedEngine(context);
        // True only when the resolved code is exactly "Baidu". Because selection falls back to the
        // first entry, an unmatched stored code counts as Baidu only when Baidu is listed first.
        return selectedEngine != null && TextUtils.equals(selectedEngine.code, "Baidu");
    }

}
