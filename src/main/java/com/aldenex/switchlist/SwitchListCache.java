/*
 * Keeps the switch list in a static field. It is loaded lazily from the JSON stored in the url
 * field of the "switch_list" record, and replaced whenever a fetched list is set.
 */
package com.aldenex.switchlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.core.BooleanPrefs;
import com.app.core.MediaRecord;
import com.app.core.MediaRecordStore;

public class SwitchListCache {
    private static SwitchListBean switchList;

    public static boolean isNotificationBarEnabled() {
        // A missing list or missing data counts as enabled; otherwise only the value 1 enables the
        // bar.
        return getSwitchList() == null || getSwitchList().data == null || getSwitchList().data.notificationBarSwitch == 1;
    }

    public static SwitchListBean getSwitchList() {
        // A missing record, empty JSON or a parse failure leaves the field null, so the store is
        // read again on the next call.
        if (switchList == null) {
            MediaRecord switchListRecord = MediaRecordStore.getInstance().find("switch_list");
            if (switchListRecord != null) {
                final String json = switchListRecord.getUrl();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        switchList = JSON.parseObject(json, SwitchListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return switchList;
    }

    public static void setSwitchList(SwitchListBean switchListBean) {
        // Null is ignored, keeping whatever list is already held.
        if (switchListBean != null) {
            switchList = switchListBean;
        }
    }

    public static int getHotSearchVersion() {
        return BooleanPrefs.getInt("sp_hot_search_version", 0);
    }
}
