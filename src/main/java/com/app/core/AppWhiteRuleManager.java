/*
 * Loads app-jump whitelist rules into a shared rule store from three sources: defaults or cache at
 * launch, a bundled asset text file, or scheduled downloads of each cloud rule file that a network
 * response lists. parseRuleStream is the shared parser. It keeps lines matching a four-field
 * pattern, then either replaces the store's rules or, on a #### line, clears them. It also records
 * their validity and, when a cloud model is given, its version. The singleton is created lazily on
 * first use.
 */
package com.app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.aldenex.cloudrule.model.CloudRuleModel;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.js.appwhite.AppJumpRule;
import com.aldenex.js.model.AdrulesResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 应用跳转白名单规则管理
 */
public class AppWhiteRuleManager {
    private static String TAG = "AppWhiteHandler";
    private Application application;
    private static volatile AppWhiteRuleManager instance;

    private AppWhiteRuleManager(Application application) {
        this.application = application;
    }

    /**
     * Double-checked locking on the volatile field; the Application is read once, on the first
     * call.
     */
    public static AppWhiteRuleManager getInstance() {
        if (instance == null) {
            synchronized (AppWhiteRuleManager.class) {
                if (instance == null) {
                    instance = new AppWhiteRuleManager(CompatBrowser.getApplication());
                }
            }
        }
        return instance;
    }


    /**
     * 启动时调用：根据首装/升级加载规则到 Store
     */
    public void applyRulesOnLaunch() {
        // When the launch is flagged as the first since an update, defaults are loaded; otherwise
        // the cached rules are.
        if (com.aldenex.Browser.isFirstLaunchSinceUpdate()) {
            AppJumpRuleStore.getInstance().loadDefaults();
        } else {
            AppJumpRuleStore.getInstance().loadCached();
        }
    }

    /**
     * 加载 assets 中的白名单规则
     */
    public void loadAssetRules() {
        Application app = CompatBrowser.getApplication();
        loadRulesFromAssets(app, "appjump/appwhiterules.txt");
    }

    /**
     * 从网络获取白名单规则列表
     */
    public void fetchCloudRules() {
        // No request is made when the network check fails, so nothing changes until a later call.
        if (!NetworkUtils.isEnabled(false)) return;
        CloudRuleApi.fetchBrowserRules(new JsonBeanCallback<AdrulesResult>() {

            @Override
            public void onError(Response<AdrulesResult> response) {
                super.onError(response);
                Logger2.info(TAG, "onError");
            }

            @Override
            public void onSuccess(Response<AdrulesResult> response) {
                super.onSuccess(response);
                Logger2.info(TAG, "onSuccess");
                AdrulesResult result = response.body();
                // Only a SUCCESS status is used; every listed rule file, duplicates included, is
                // passed on for scheduled download.
                if (result != null && TextUtils.equals("SUCCESS", result.getStatus())) {
                    ArrayList<CloudRuleModel> list = result.getMore();
                    if (list != null && list.size() > 0) {
                        for (CloudRuleModel info : list) {
                            Logger2.log(TAG, "rules info: version:" + info.version + " url:" + info.url + " name:" + info.name);
                            CloudRuleManager.scheduleDownload(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * 从 assets 文件读取规则并更新到 store
     */
    private void loadRulesFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            // A null model means asset rules record no version; the stream is closed by
            // parseRuleStream's reader.
            parseRuleStream(inputStream, null);
        } catch (IOException e) {
            Logger2.log(TAG, "" + e.getMessage());
        }
    }

    private static AppJumpRule parseRule(String line, Pattern pattern) {
        if (TextUtils.isEmpty(line) || pattern == null) {
            return null;
        }
        line = line.trim();

        // This uses find, not matches: the pattern only needs to appear somewhere in the trimmed
        // line, and lines without it are skipped.
        if (!pattern.matcher(line).find()) {
            return null;
        }

        String[] splitStrs = line.split(",");
        // Example: "com.example,open,3,2" becomes a rule with fields "com.example", "open", 3 and
        // 2.
        return new AppJumpRule(splitStrs[0], splitStrs[1], FileSizeUtil.parseNumber(splitStrs[2]).intValue(),
                FileSizeUtil.parseNumber(splitStrs[3]).intValue());
    }


    /**
     * Returns false only for a null stream; a read error, a #### line and a normal end all return
     * true.
     */
    public static boolean parseRuleStream(InputStream inputStream, CloudRuleModel model) throws IOException {
        if (inputStream == null) {
            return false;
        }

        boolean success = true;

        BufferedReader r = null;
        List<AppJumpRule> appJumpRuleList = new ArrayList<>();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            r = new BufferedReader(inputStreamReader);
            String line = null;
            // Two non-blank fields, then a digit from 1 to 7 and a digit from 1 to 3, all
            // comma-separated.
            Pattern pattern = Pattern.compile("\\S+,\\S+,[1-7],[1-3]");
            while ((line = r.readLine()) != null) {
                Logger2.debug(TAG, "checkappblockdata:" + line);
                // 遇到 #### 时停止读取，结果视为未成功
                if (TextUtils.equals(line, "####")) {
                    success = false;
                    break;
                }

                // Blank or malformed lines give null and are skipped without affecting success.
                AppJumpRule appJumpRule = parseRule(line, pattern);
                if (appJumpRule != null) {
                    appJumpRuleList.add(appJumpRule);
                }
            }

        } catch (Throwable e) {
            // Catching Throwable also covers errors from parseRule; returning here skips the store
            // update, so rules gathered so far are dropped.
            Logger2.info(TAG, "parseApp rule error ");
            EventReporter.reportEvent("deve_parse_jumpapp_error");
            e.printStackTrace();
            // A read error keeps the rules, the flag and the version in force, so the list is
            // fetched again.
            return true;
        } finally {
            // Closing the reader also closes the wrapped InputStream.
            if (r != null) {
                r.close();
            }
        }

        // An empty or fully unmatched stream still succeeds and replaces the store with an empty
        // list.
        if (success) {
            Logger2.info(TAG, "appJumpRuleList size " + appJumpRuleList.size());
            AppJumpRuleStore.getInstance().replaceRules(appJumpRuleList);
        } else {
            // Rules read before the #### line are discarded along with the old ones.
            AppJumpRuleStore.getInstance().clear();
        }

        AppWhiteRuleSettings.setRulesValid(success);

        // 记录云端规则版本
        if (model != null) {
            // The cloud version is recorded whether or not the rules were valid.
            AppWhiteRuleSettings.setRuleVersion(model.version);

        }

        return true;
    }

}
