/*
 * Reads the hot-search switch config and copies its values into BooleanPrefs. The config is JSON
 * stored in the url field of MediaRecord entries. saveSearchSwitches copies the
 * hot_search_search_page record under the name hot_search_open_browser, which getOpenBrowserUrl
 * parses later, and then stores the search-page and video-bar switches. saveSearchVersion stores
 * only the version. Every method catches exceptions and only prints them.
 */
package com.app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aldenex.switchlist.SwitchListBean;

public class HotSearchConfig {

    /**
     * Returns an empty string when the record, its JSON, the parsed object or its url is missing,
     * or when parsing throws; otherwise returns the parsed url field.
     */
    public static String getOpenBrowserUrl() {
        try {
            MediaRecord record = MediaRecordStore.getInstance().find("hot_search_open_browser");
            if (record != null) {
                String url = record.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    SwitchListBean.DataBean.H5SearchSwitch h5SearchSwitch = JSON.parseObject(url, SwitchListBean.DataBean.H5SearchSwitch.class);
                    if (h5SearchSwitch != null && !TextUtils.isEmpty(h5SearchSwitch.url)) {
                        return h5SearchSwitch.url;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isHotSearchEnabled() {
        // With the default of 2, the feature stays off until a stored value of exactly 1 appears.
        return BooleanPrefs.getInt("sp_show_hot_search", 2) == 1;
    }

    public static void saveSearchSwitches() {
        try {
            MediaRecord record = MediaRecordStore.getInstance().find("hot_search_search_page");
            if (record == null) {
                return;
            }
            String url = record.getUrl();
            if (!TextUtils.isEmpty(url)) {
                MediaRecord media = new MediaRecord();
                media.setName("hot_search_open_browser");
                media.setUrl(url);
                // The copy is saved before the JSON is parsed, so the text is copied even if
                // parsing fails later.
                MediaRecordStore.getInstance().saveRecord(media);

                String h5SearchJson = record.getUrl();
                if(h5SearchJson == null || TextUtils.isEmpty(h5SearchJson)){
                    return;
                }
                SwitchListBean.DataBean.H5SearchSwitch h5SearchSwitch = JSON.parseObject(h5SearchJson,SwitchListBean.DataBean.H5SearchSwitch.class);
                if(h5SearchSwitch == null){
                    return;
                }
                // sp_show_hot_search is the key that isHotSearchEnabled reads.
                BooleanPrefs.putInt("sp_show_hot_search",h5SearchSwitch.searchPageSwitch);
                BooleanPrefs.putInt("sp_show_hot_search_video",h5SearchSwitch.videoBarSwitch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same hot_search_search_page JSON as saveSearchSwitches but stores only its
     * version, and does not copy the record.
     */
    public static void saveSearchVersion() {
        try {
            MediaRecord record = MediaRecordStore.getInstance().find("hot_search_search_page");
            if (record == null) {
                return;
            }
            String url = record.getUrl();
            if (!TextUtils.isEmpty(url)) {

                String h5SearchJson = record.getUrl();
                if(h5SearchJson == null || TextUtils.isEmpty(h5SearchJson)){
                    return;
                }
                SwitchListBean.DataBean.H5SearchSwitch h5SearchSwitch = JSON.parseObject(h5SearchJson,SwitchListBean.DataBean.H5SearchSwitch.class);
                if(h5SearchSwitch == null){
                    return;
                }
                BooleanPrefs.putInt("sp_hot_search_version",h5SearchSwitch.version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
