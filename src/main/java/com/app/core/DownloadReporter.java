/*
 * Reports when app downloads finish and when the apps are installed, by routing on each download's
 * description string. Reports are analytics events plus app-detail or screenshot requests whose
 * successful responses are only logged. handleDownloadCallback runs when a download ends. For
 * app-info JSON without replaceTag, and for dl_type 3 archives it can parse, it stores the
 * download id under the package name in install_report_pref. reportInstallByKey later reads that
 * id, fetches the download's description again and reports the install. It leaves the entry in
 * place, so calling it twice reports twice; clearInstallReport removes the entry.
 */
package com.app.core;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.downloadprovider.downloads.Downloads;
import com.aldenex.qqstore.model.QQAppBodyBO;

import java.io.File;

public class DownloadReporter {
    /**
     * Stores a download id, not a time, keyed by package name. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static void markInstallReported(String packageName, long downloadId) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor edit = CompatBrowser.getApplication().getSharedPreferences("install_report_pref", 0).edit();
        edit.putLong(packageName, downloadId);
        edit.apply();
    }

    /**
     * Returns null when no download record exists for the id.
     */
    private static String getDownloadDescription(long downloadId) {
        Downloads downloads = DownloadsRepository.getInstance().getById(downloadId);
        return downloads == null ? null : downloads.description;
    }

    /**
     * Returns dl_type as an int, or -1 on failure. Malformed JSON throws in parsing, and a missing
     * key makes getByte return null so byteValue() throws; both land in the catch. Example:
     * {"dl_type":3} gives 3.
     */
    private static int parseDownloadType(String json) {
        try {
            return JSON.parseObject(json).getByte("dl_type").byteValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null instead of throwing when the JSON cannot be mapped onto QQAppInfoBO.
     */
    public static QQAppBodyBO.QQAppInfoBO parseAppInfo(String json) {
        try {
            return JSON.parseObject(json, QQAppBodyBO.QQAppInfoBO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearInstallReport(String packageName) {
        CompatBrowser.getApplication().getSharedPreferences("install_report_pref", 0).edit().remove(packageName).apply();
    }

    /**
     * Returns the download id saved by markInstallReported, or -1 when the package has none.
     */
    public static long getInstallReportTime(String packageName) {
        return CompatBrowser.getApplication().getSharedPreferences("install_report_pref", 0).getLong(packageName, -1L);
    }

    private static void reportLocalApkDownload(String sourceUrl, String apkPath, boolean replaceSuccess) {
        // Ends silently if the path is empty, the file is gone, or the package manager cannot
        // parse the archive.
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
            PackageManager packageManager = CompatBrowser.getApplication().getPackageManager();
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
            if (packageArchiveInfo == null) {
                return;
            }
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read the label
            // from an APK that is not installed.
            if (packageArchiveInfo.applicationInfo != null) {
                packageArchiveInfo.applicationInfo.sourceDir = apkPath;
                packageArchiveInfo.applicationInfo.publicSourceDir = apkPath;
            }
            PackageItemInfo packageItemInfo = packageArchiveInfo.applicationInfo;
            // Without applicationInfo the report carries an empty app name.
            String appLabel = packageItemInfo != null ? packageItemInfo.loadLabel(packageManager).toString() : "";
            QQAppBodyBO.QQAppInfoBO qQAppInfoBO = new QQAppBodyBO.QQAppInfoBO();
            qQAppInfoBO.packageName = packageArchiveInfo.packageName;
            qQAppInfoBO.versionCode = packageArchiveInfo.versionCode;
            qQAppInfoBO.originalUrl = sourceUrl;
            qQAppInfoBO.replaceSuccess = replaceSuccess;
            qQAppInfoBO.isOriginFile = true;
            qQAppInfoBO.appName = appLabel;
            AppInfoRequests.requestAppDetail(qQAppInfoBO, "replaceAppByUrl", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger2.debug("QQREPORT", "Original reportDownload " + response.body());
                }
            });
        }
    }

    /**
     * downloadId is the download id, description its description, sourceUrl the source URL and apkPath the APK path. An
     * empty description is a plain download, a "download:" prefix carries JSON with dl_type, and
     * anything else is app-info JSON.
     */
    public static void handleDownloadCallback(long downloadId, String description, String sourceUrl, String apkPath) {
        if (TextUtils.isEmpty(description)) {
            reportLocalApkDownload(sourceUrl, apkPath, false);
            EventReporter.trackEvent("pop_download_confirm_finish");
        } else if (description.startsWith("download:")) {
            // Example: a dl_type of 1 reports the APK with replaceSuccess true plus the
            // confirm-finish event. A 0 reports it without the event, and a 3 takes the Toutiao
            // path. A -1 from a parse failure, or any other value, does nothing.
            int downloadType = parseDownloadType(description.substring("download:".length()));
            if (downloadType != 0) {
                if (downloadType != 1) {
                    if (downloadType == 3) {
                        reportToutiaoFinish(downloadId, sourceUrl, apkPath);
                    }
                } else {
                    reportLocalApkDownload(sourceUrl, apkPath, true);
                    EventReporter.trackEvent("pop_download_confirm_finish");
                }
            } else {
                reportLocalApkDownload(sourceUrl, apkPath, false);
            }
        } else {
            // A parse failure skips both the report and the install bookkeeping.
            QQAppBodyBO.QQAppInfoBO appInfo = parseAppInfo(description);
            if (appInfo != null) {
                reportDownloadFinished(appInfo);
                // Only app info without replaceTag is remembered, so only those apps get an
                // install report later.
                if (!appInfo.replaceTag) {
                    markInstallReported(appInfo.packageName, downloadId);
                }
            }
        }
    }

    /**
     * businessId chooses the event name and the request tag. TextUtils.equals accepts null, so a
     * null or unknown businessId simply sends nothing.
     */
    private static void reportDownloadFinished(QQAppBodyBO.QQAppInfoBO qQAppInfoBO) {
        if (qQAppInfoBO == null) {
            return;
        }
        if (TextUtils.equals(qQAppInfoBO.businessId, "Browser")) {
            EventReporter.trackEvent("pop_download_install_finish");
            AppInfoRequests.requestAppDetail(qQAppInfoBO, "replaceAppByUrl", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger2.debug("QQREPORT", "reportDownload " + response.body());
                }
            });
        } else if (TextUtils.equals(qQAppInfoBO.businessId, "Search")) {
            EventReporter.trackEvent("search_app_finish");
            AppInfoRequests.requestAppDetail(qQAppInfoBO, "getSearchSuggestSoft", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger2.debug("QQREPORT", "reportDownload " + response.body());
                }
            });
        } else if (TextUtils.equals(qQAppInfoBO.businessId, "liulanqi2")) {
            EventReporter.trackEvent("down_finish_recomdown");
            AppInfoRequests.requestAppDetail(qQAppInfoBO, "getRecomSoft", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger2.debug("QQREPORT", "reportDownload " + response.body());
                }
            });
        }
    }

    public static void reportInstallByKey(String packageName) {
        long installReportTime = getInstallReportTime(packageName);
        // -1 is the default from getInstallReportTime, meaning nothing was stored for this
        // package.
        if (installReportTime < 0) {
            return;
        }
        // The stored value is a download id and is used to fetch that download's description
        // again. An empty or missing description ends the report here.
        String downloadDescription = getDownloadDescription(installReportTime);
        if (!TextUtils.isEmpty(downloadDescription)) {
            if (downloadDescription.startsWith("download:")) {
                reportToutiaoInstallOver(downloadDescription);
                return;
            }
            QQAppBodyBO.QQAppInfoBO qQAppInfoBO = null;
            try {
                // On a parse failure the value stays null, and reportInstallFinished ignores null.
                qQAppInfoBO = JSON.parseObject(downloadDescription, QQAppBodyBO.QQAppInfoBO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportInstallFinished(qQAppInfoBO);
        }
    }

    /**
     * Uses the same businessId routing as reportDownloadFinished, but sends install-over events
     * and screenshot requests.
     */
    private static void reportInstallFinished(QQAppBodyBO.QQAppInfoBO qQAppInfoBO) {
        if (qQAppInfoBO != null) {
            if (TextUtils.equals(qQAppInfoBO.businessId, "Browser")) {
                EventReporter.trackEvent("pop_download_install_installOver");
                AppInfoRequests.requestAppScreenshots(qQAppInfoBO, "replaceAppByUrl", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger2.debug("QQREPORT", "reportInstallFinished " + response.body());
                    }
                });
            } else if (TextUtils.equals(qQAppInfoBO.businessId, "Search")) {
                EventReporter.trackEvent("search_app_installOver");
                AppInfoRequests.requestAppScreenshots(qQAppInfoBO, "getSearchSuggestSoft", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger2.debug("QQREPORT", "reportInstallFinished " + response.body());
                    }
                });
            } else if (TextUtils.equals(qQAppInfoBO.businessId, "liulanqi2")) {
                EventReporter.trackEvent("down_install_recomdown");
                AppInfoRequests.requestAppScreenshots(qQAppInfoBO, "getRecomSoft", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger2.debug("QQREPORT", "reportInstallFinished " + response.body());
                    }
                });
            }
        }
    }

    private static void reportToutiaoInstallOver(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        // The only caller passes a description that already starts with "download:", so the
        // substring cannot fail. Only dl_type 3 produces the event.
        if (parseDownloadType(description.substring("download:".length())) == 3) {
            EventReporter.trackEvent("news_item_installOver_toutiao");
        }
    }

    private static void reportToutiaoFinish(long id, String originalUrl, String apkPath) {
        // The event is counted before the archive check, so it fires even when the APK cannot be
        // parsed. In that case no install mapping is stored.
        EventReporter.trackEvent("news_item_finish_toutiao");
        PackageInfo packageArchiveInfo = CompatBrowser.getApplication().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (packageArchiveInfo == null) {
            return;
        }
        markInstallReported(packageArchiveInfo.packageName, id);
    }
}
