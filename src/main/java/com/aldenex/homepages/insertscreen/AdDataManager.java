/*
 * A lazy singleton that stores the combined ad configuration as fastjson text under the
 * "open_screen_ad_data" preference, reads it back, and downloads ad images into per-placement
 * directories. saveAdData works on a new thread: it filters the rules of each of the three
 * placements, writes the JSON, and, when secondEnter is set, clears and refills each placement
 * directory through downloadAdImages and downloadFile. Each download is written under a ".tmp"
 * name and renamed only on success. The two read methods parse the same key and differ only in the
 * events they report.
 */
package com.aldenex.homepages.insertscreen;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.core.AdPlacement;
import com.app.core.BooleanPrefs;
import com.app.core.EventReporter;
import com.app.core.FileUtils;
import com.app.core.NetworkRequestHelper;
import com.app.core.OpenScreenAdManager;
import com.app.core.SplashAdManager;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 广告数据管理类，集中负责数据存取、图片下载等工作
 */

public class AdDataManager {
    private static AdDataManager instance;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static AdDataManager getInstance() {
        if (instance == null) {
            instance = new AdDataManager();
        }
        return instance;
    }

    private AdDataManager() {
    }

    /**
     * 下载网络图片资源
     *
     * @param urlString 图片下载地址
     */

    public void downloadFile(String urlString, final String dirPath, final boolean doCheck) {
        // Does nothing, with no request and no callback, when either the URL or the directory is
        // empty.
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(dirPath)) {
            // The file name is whatever FileUtils derives from the URL, plus ".tmp". The four
            // characters stripped on success are exactly this suffix.
            final String fileName = FileUtils.getFileNameFromUrl(urlString) + ".tmp";
            NetworkRequestHelper.getSimple(urlString, new FileCallback(dirPath, fileName) {


                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    // Removes the partial file. The path is built by plain concatenation, so
                    // dirPath must end with a separator for it to point at the file that
                    // FileCallback wrote inside dirPath.
                    FileUtils.deletePath(dirPath + fileName);
                }

                @Override
                public void onSuccess(Response<File> response) {
                    File file = response.body();
                    if (file != null) {
                        String path = file.getPath();
                        // For example, "/ads/abc.tmp" becomes "/ads/abc", cutting the last 4
                        // characters.
                        if (path.endsWith(".tmp")) {
                            // 去掉 .tmp 后缀，得到最终文件
                            File newfile = new File(path.substring(0, path.length() - 4));

                            file.renameTo(newfile);
                        } else {
                            // If the returned path lacks the suffix, the expected .tmp path is
                            // deleted instead of being renamed.
                            FileUtils.deletePath(dirPath + fileName);
                        }
                    }
                }
            });

        }
    }

    /**
     * 读取缓存的开屏广告数据
     *
     * @return 解析后的广告数据，没有缓存或解析失败时为 null
     */
    public OperationADNetData readOpenScreenAdData() {
        // Returns null both when nothing is cached and when parsing fails, and each case reports
        // its own event. NoSuchFieldError is caught along with exceptions, so either kind of parse
        // failure also yields null.
        String adJson = BooleanPrefs.getString("open_screen_ad_data", null);
        if (TextUtils.isEmpty(adJson)) {
            EventReporter.trackEvent("kaiping_adrulefile_false");
            return null;
        }
        OperationADNetData operationADNetData = null;
        try {
            operationADNetData = JSON.parseObject(adJson, OperationADNetData.class);
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
            EventReporter.trackEvent("kaiping_adrulecontent_false");
        }
        return operationADNetData;
    }

    /**
     * 热启动时读取缓存的广告数据
     *
     * @return 解析后的广告数据，没有缓存或解析失败时为 null
     */
    public OperationADNetData readHotStartAdData() {
        // Reads the same key as readOpenScreenAdData. Only the event names differ, and they are
        // sent through reportEvent rather than trackEvent.
        String adJson = BooleanPrefs.getString("open_screen_ad_data", null);
        if (TextUtils.isEmpty(adJson)) {
            EventReporter.reportEvent("kaiping_hotstart_adrulefile_false");
            return null;
        }
        OperationADNetData operationADNetData = null;
        try {
            operationADNetData = JSON.parseObject(adJson, OperationADNetData.class);
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
            EventReporter.reportEvent("kaiping_hotstart_adrulecontent_false");
        }
        return operationADNetData;
    }

    /**
     * 删除相关广告资源目录
     *
     * @param dirPath
     */
    void ensureDirectory(String dirPath) {
        // Deletes the given path through FileUtils.deletePath and ignores an empty path. Callers
        // use it to empty a placement's image directory before refilling it, or after that
        // placement is dropped.
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        FileUtils.deletePath(dirPath);
    }

    /**
     * 过滤广告规则 并保存到本地
     *
     * @param operationADNetData 要保存的广告数据
     */
    void saveAdData(OperationADNetData operationADNetData, boolean secondEnter) {
        // A null argument is ignored. All other work runs on a separate thread, so the preference
        // and the files change only after this method has returned.
        if (operationADNetData == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Each placement's rule list is replaced by its filtered version before
                    // serialization, so the stored JSON keeps only the rules that passed. A
                    // placement or rule list that is null is left as it is. Every filter receives
                    // the whole data object.
                    if (operationADNetData != null && operationADNetData.kaiping != null
                            && operationADNetData.kaiping.rules != null) {
                        operationADNetData.kaiping.rules = SplashAdManager.filterValidRules(
                                operationADNetData);
                    }
                    if (operationADNetData != null && operationADNetData.kaipingHot != null
                            && operationADNetData.kaipingHot.rules != null) {
                        operationADNetData.kaipingHot.rules = OpenScreenAdManager.filterSupportedRules(
                                operationADNetData);
                    }
                    if (operationADNetData != null && operationADNetData.chaping != null
                            && operationADNetData.chaping.rules != null) {
                        operationADNetData.chaping.rules = AdRuleFilter.getInstance()
                                .filterChapingRules(operationADNetData);
                    }
                    // The preference is written before any image download starts, and the
                    // downloads themselves finish asynchronously afterward.
                    BooleanPrefs.putString("open_screen_ad_data", JSON.toJSONString(operationADNetData));
                    // When secondEnter is false, only the rules are stored and no directory is
                    // touched. Only the chaping download passes true for needMD5.
                    if (secondEnter) {
                        downloadAdImages(operationADNetData.kaiping, AdPlacement.getOpenScreenId(), false);
                        downloadAdImages(operationADNetData.kaipingHot, AdPlacement.getHotOpenScreenId(), false);
                        downloadAdImages(operationADNetData.chaping, AdPlacement.getAdInsertId(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The placement directory is deleted before the downloads start, so the previous images go
     * away even when adBean is null or has no data. needMD5 is passed on as downloadFile's
     * doCheck. An entry with an empty img is skipped inside downloadFile.
     */
    private void downloadAdImages(OperationADNetData.AdBean adBean, String dirId, boolean needMD5) {
        String path = dirId;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ensureDirectory(path);
        if (adBean != null && adBean.data != null) {
            for (OperationADNetData.AdBean.OperationDataBean dataBean : adBean.data) {
                downloadFile(dataBean.img, path, needMD5);
            }
        }
    }

    public interface AdImageDownloadListener {
    }
}
