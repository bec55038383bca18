/*
 * Requests the common config from the cloud API and, on success, persists it on a background
 * thread. The whole list is saved as JSON in the "switch_list" record, which SwitchListCache reads
 * lazily, and is also pushed straight into that cache. The voice-search and H5 search parts are
 * then copied into preferences and into a separate record, for code that reads them directly.
 */
package com.aldenex.switchlist;

import com.alibaba.fastjson.JSON;
import com.app.core.BackgroundExecutor;
import com.app.core.BooleanPrefs;
import com.app.core.CloudRuleApi;
import com.app.core.JsonBeanCallback;
import com.app.core.LocalServerState;
import com.app.core.MediaRecord;
import com.app.core.MediaRecordStore;
import com.lzy.okgo.model.Response;

public class SwitchListFetcher {

    public static void fetch() {
        CloudRuleApi.fetchCommonConfig(new SwitchListCallback());
    }

    private static class SwitchListCallback extends JsonBeanCallback<SwitchListBean> {
        @Override
        public void onSuccess(Response<SwitchListBean> response) {
            // A null response or a null body is dropped, so the stored list and preferences keep
            // their previous values.
            if (response == null) {
                return;
            }
            final SwitchListBean result = response.body();
            if (result != null) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaRecord switchListRecord = new MediaRecord();
                        switchListRecord.setName("switch_list");
                        switchListRecord.setUrl(JSON.toJSONString(result));
                        MediaRecordStore.getInstance().saveRecord(switchListRecord);
                        // Setting the cache here spares getSwitchList from reparsing the JSON just
                        // stored.
                        SwitchListCache.setSwitchList(result);

                        // Runs only after the new list is both stored and cached.
                        LocalServerState.refresh();

                        // Without a voiceSearchSwitch object the two speech preferences keep their
                        // old values rather than being reset.
                        if (result != null && result.data != null && result.data.voiceSearchSwitch != null) {
                            BooleanPrefs.putInt("sp_can_use_speech_search", result.data.voiceSearchSwitch.status);
                            BooleanPrefs.putInt("sp_use_baidu_search", result.data.voiceSearchSwitch.useSearch);
                        }

                        if (result != null && result.data != null && result.data.h5Search != null) {
                            // A failure while saving the H5 record or its preferences is only
                            // printed. The list and voice settings saved above stay in place.
                            try {
                                MediaRecord hotSearchCloseRecord = new MediaRecord();
                                hotSearchCloseRecord.setName("hot_search_open_browser");
                                hotSearchCloseRecord.setUrl(JSON.toJSONString(result.data.h5Search));
                                MediaRecordStore.getInstance().saveRecord(hotSearchCloseRecord);
                                BooleanPrefs.putInt("sp_show_hot_search", result.data.h5Search.searchPageSwitch);
                                BooleanPrefs.putInt("sp_show_hot_search_video", result.data.h5Search.videoBarSwitch);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
