/*
 * Fetches the ad configuration through CloudRuleApi and merges each response with the cached
 * configuration placement by placement, keeping the three version preferences in step.
 * loadOpenScreenAd builds the request id from the stored versions. OpenScreenAdCallback.onSuccess
 * then compares the kaiping, kaipingHot and chaping versions with the stored ones, updates or
 * removes the version keys, and hands the result to AdDataManager.saveAdData only when some
 * placement changed. A null response body wipes the stored data, all versions and all three
 * placement directories.
 */
package com.aldenex.homepages.insertscreen;

import com.app.core.AdPlacement;
import com.app.core.BooleanPrefs;
import com.app.core.CloudRuleApi;
import com.app.core.JsonBeanCallback;
import com.lzy.okgo.model.Response;

public class OpenScreenAdHelper {

    public static class OpenScreenAdCallback extends JsonBeanCallback<OperationADNetData> {

        /**
         * These versions are read when the callback object is constructed, not when the response
         * arrives, so a version written in between is not seen here.
         */
        int openScreenVersion = BooleanPrefs.getInt("open_screen_version", 0);
        int hotOpenScreenVersion = BooleanPrefs.getInt("hot_open_screen_version", 0);
        int adInsertVersion = BooleanPrefs.getInt("ad_insert_version", 0);

        @Override
        public void onSuccess(Response<OperationADNetData> response) {
            super.onSuccess(response);

            if (response == null) {
                return;
            }

            OperationADNetData responseData = response.body();
            if (responseData != null) {
                OperationADNetData cacheData = AdDataManager.getInstance().readOpenScreenAdData();
                // 有新版本的情况： 服务端数据不为null且版本号不一样
                boolean openScreenVersionChanged = responseData.kaiping != null && responseData.kaiping.version != openScreenVersion;
                // A placement absent from the response never counts as changed at this point. For
                // example, a stored 3 and a response 4 count as changed, while a response of 0
                // with nothing stored (default 0) does not.
                boolean hotOpenScreenVersionChanged = responseData.kaipingHot != null && responseData.kaipingHot.version != hotOpenScreenVersion;
                boolean adInsertVersionChanged = responseData.chaping != null && responseData.chaping.version != adInsertVersion;
                // With no usable cache, the response is stored as a whole, but only if at least
                // one version moved. The version keys are written before the asynchronous save
                // runs.
                if (cacheData == null) {
                    // 服务端存在数据才更新版本号
                    if (openScreenVersionChanged) {
                        BooleanPrefs.putInt("open_screen_version", responseData.kaiping.version);
                    }
                    if (hotOpenScreenVersionChanged) {
                        BooleanPrefs.putInt("hot_open_screen_version", responseData.kaipingHot.version);
                    }
                    if (adInsertVersionChanged) {
                        BooleanPrefs.putInt("ad_insert_version", responseData.chaping.version);
                    }
                    // 没有多余的改动就不要再写文件和重新下载图片
                    if (openScreenVersionChanged || adInsertVersionChanged || hotOpenScreenVersionChanged) {
                        // With secondEnter true, saveAdData re-downloads images for all three
                        // placements, not only the changed ones.
                        AdDataManager.getInstance().saveAdData(responseData, true);
                    }
                } else {
                    // A placement missing from the response but present in the cache is dropped:
                    // its version key is removed, its directory is deleted, and its flag is forced
                    // true, so the merge below copies in null and a save is triggered.
                    if (responseData.kaiping == null && cacheData.kaiping != null) { // 有脏点，清理
                        cacheData.kaiping = null;
                        refreshOpenScreenVersion(); // 刷新冷启屏版本号
                        openScreenVersionChanged = true;
                    }
                    if (responseData.kaipingHot == null && cacheData.kaipingHot != null) {
                        cacheData.kaipingHot = null;
                        updateHotOpenScreenVersion();
                        hotOpenScreenVersionChanged = true;
                    }
                    if (responseData.chaping == null && cacheData.chaping != null) {
                        cacheData.chaping = null;
                        refreshAdInsertVersion();
                        adInsertVersionChanged = true;
                    }
                    // Copies the response's placement into the cache. A version is written only
                    // for a non-null placement, so a dropped placement keeps its key removed.
                    if (openScreenVersionChanged) {
                        cacheData.kaiping = responseData.kaiping;
                        if (responseData.kaiping != null) {
                            BooleanPrefs.putInt("open_screen_version", responseData.kaiping.version);
                        }
                    }

                    if (hotOpenScreenVersionChanged) {
                        cacheData.kaipingHot = responseData.kaipingHot;
                        if (responseData.kaipingHot != null) {
                            BooleanPrefs.putInt("hot_open_screen_version", responseData.kaipingHot.version);
                        }
                    }

                    if (adInsertVersionChanged) {
                        cacheData.chaping = responseData.chaping;
                        if (responseData.chaping != null) {
                            BooleanPrefs.putInt("ad_insert_version", responseData.chaping.version);
                        }
                    }
                    // 没有多余的改动就不要再写文件和重新下载图片
                    if (openScreenVersionChanged || adInsertVersionChanged || hotOpenScreenVersionChanged) {
                        // Saves the merged cache. Unchanged placements keep their cached,
                        // already-filtered rules, but their directories are still cleared and
                        // refilled by saveAdData.
                        AdDataManager.getInstance().saveAdData(cacheData, true);
                    }
                }


            } else { // 服务端返回为空，不管之前是否有缓存都清理
                // Clears the stored data, all version keys and all placement directories.
                clearAdCache();
            }
        }
    }

    /**
     * 更新冷启屏广告版本信息
     */
    static void refreshOpenScreenVersion() {
        updateOpenScreenVersion();
    }

    /**
     * 更新插屏广告版本信息
     */
    static void refreshAdInsertVersion() {
        updateAdInsertVersion();
    }

    /**
     * Once the key is removed, the next getInt falls back to 0, which makes any non-zero server
     * version count as changed. The placement's image directory is deleted as well.
     */
    private static void updateAdInsertVersion() {
        BooleanPrefs.remove("ad_insert_version");
        AdDataManager.getInstance().ensureDirectory(AdPlacement.getAdInsertId());
    }

    private static void updateHotOpenScreenVersion() {
        BooleanPrefs.remove("hot_open_screen_version");
        AdDataManager.getInstance().ensureDirectory(AdPlacement.getHotOpenScreenId());
    }


    private static void updateOpenScreenVersion() {
        BooleanPrefs.remove("open_screen_version");
        AdDataManager.getInstance().ensureDirectory(AdPlacement.getOpenScreenId());
    }

    /**
     * Removes the stored data and all three version keys but leaves the image directories, unlike
     * clearAdCache, which deletes them too.
     */
    public static void clearAdVersions() {
        BooleanPrefs.remove("open_screen_ad_data");
        BooleanPrefs.remove("open_screen_version");
        BooleanPrefs.remove("hot_open_screen_version");
        BooleanPrefs.remove("ad_insert_version");
    }

    /**
     * 加载开屏广告
     */
    public static void loadOpenScreenAd(OpenScreenAdCallback callback) {
        // 开屏和插屏的广告版本号
        int sV = BooleanPrefs.getInt("open_screen_version", 0);
        // For example, sV=3 and adV=5 give the id "600-3_700-5". The hot-start version is not part
        // of the id.
        int adV = BooleanPrefs.getInt("ad_insert_version", 0);
        String fetchId = "600-" + sV + "_700-" + adV;
        CloudRuleApi.fetchByIdsWithResolution(fetchId, callback);
    }

    /**
     * Removes the cached data first, then the version key and directory of each of the three
     * placements.
     */
    private static void clearAdCache() {
        BooleanPrefs.remove("open_screen_ad_data");
        updateOpenScreenVersion();
        updateHotOpenScreenVersion();
        updateAdInsertVersion();
    }
}
