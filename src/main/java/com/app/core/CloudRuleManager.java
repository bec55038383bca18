/*
 * Keeps ad-block, whitelist, night-mode and app rule files up to date in app private storage.
 * initRules runs on a background thread: on first launch it copies bundled rules, then loads the
 * saved rules and posts message 10 to the main-thread handler, which starts the cloud request. For
 * each rule returned, scheduleDownload checks the saved version and the md5 gate before queueing a
 * download on a single-thread executor. A downloaded file is written, its version recorded, and
 * the matching component reloaded. The executor and the handler are static and shared by every
 * caller.
 */
package com.app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.aldenex.Browser;
import com.aldenex.cloudrule.model.CloudRuleModel;
import com.aldenex.cloudrule.model.CloudRuleResultModel;
import com.aldenex.compats.CompatBrowser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudRuleManager {
    /**
     * Queued downloads run one at a time, in the order they were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so fetchRules triggered by message 10 runs on the main thread.
     */
    private static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Records a rule's version once its file has been fully written, so isVersionChanged will skip
     * it next time. Only five names are handled; any other name records nothing here.
     */
    private static void applyRuleVersion(CloudRuleModel rule) {
        if (rule == null) {
            return;
        }
        if (TextUtils.equals(rule.name, "abp_rule")) {
            AdblockPrefs.setAbpVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "ex_rule")) {
            AdblockPrefs.setExVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "white_list")) {
            AdblockPrefs.setWhitelistVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "white_domain")) {
            WhitelistInfo.setVersion(rule.version);
        } else if (TextUtils.equals(rule.name, "night_mode")) {
            NightModeJs.saveVersion(rule.version);
        }
    }

    /**
     * First-launch copy: the bundled white_sites data first, then AdBlockEngine's own rule assets.
     */
    static void refreshRules() {
        loadDefaultSites();
        AdBlockEngine.getInstance().copyRuleAssets(CompatBrowser.getApplication());
    }

    static void fetchRules() {
        requestCloudRules();
    }

    /**
     * Compares the rule's version with the version saved for its name. Example: night_mode arrives
     * as "3" while the saved value is "2", so this returns true and the download can go ahead. For
     * a name not listed, the saved value stays empty, so any non-empty version counts as changed.
     * A null rule or an empty name returns false, which blocks the download.
     */
    private static boolean isVersionChanged(CloudRuleModel rule) {
        if (rule == null || TextUtils.isEmpty(rule.name)) {
            return false;
        }
        String name = rule.name;
        String remote = "";
        if (TextUtils.equals(name, "abp_rule")) {
            remote = AdblockPrefs.getAbpVersion();
        } else if (TextUtils.equals(name, "ex_rule")) {
            remote = AdblockPrefs.getExVersion();
        } else if (TextUtils.equals(name, "white_list")) {
            remote = AdblockPrefs.getWhitelistVersion();
        } else if (TextUtils.equals(name, "newjumpapp_list")) {
            remote = AppWhiteRuleSettings.getVersion();
        } else if (TextUtils.equals(name, "white_domain")) {
            remote = WhitelistInfo.getVersion();
        } else if (TextUtils.equals(name, "night_mode")) {
            remote = NightModeJs.getSavedVersion();
        }
        return !TextUtils.equals(rule.version, remote);
    }

    // True when the rule has no md5, the assets are unavailable, or the md5 differs from the bundled copy.
    private static boolean isMd5Matched(CloudRuleModel rule) {
        // A false result here stops scheduleDownload from queueing anything.
        if (rule == null || TextUtils.isEmpty(rule.name)) {
            return false;
        }
        String name = rule.name;
        String md5 = rule.md5;
        // A rule without an md5 skips the check and is allowed to download.
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        AssetManager assetManager = CompatBrowser.getApplication().getAssets();
        String local = "";
        try {
            if (assetManager == null) {
                return true;
            }
            // Only night_mode reads a bundled file to compare with; for any other name local stays
            // unset, so a non-empty md5 never equals it.
            if (TextUtils.equals(name, "night_mode")) {
                local = StreamWrapper.readAsString(assetManager.open("js/android-read-night.js"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return !TextUtils.equals(md5, local);
    }

    private static void loadDefaultSites() {
        Context context = CompatBrowser.getApplication();
        if (context == null) {
            return;
        }
        loadAssetRules(context, "data/white_sites");
    }

    /**
     * Copies an asset into private storage under the part of its name after the first slash.
     * Example: "data/white_sites" has its slash at index 4, so the substring starts at 5 and gives
     * "white_sites". A name with no slash gets -1 + 1 = 0 and is kept whole. A null rule records
     * no version, and any exception is logged rather than thrown.
     */
    public static void loadAssetRules(Context context, String fname) {
        if (context == null || TextUtils.isEmpty(fname)) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fname);
            int index = fname.indexOf("/") + 1;
            String name = fname.substring(index);
            writeRuleFile(name, inputStream, (CloudRuleModel) null);
        } catch (Exception e) {
            Logger2.error("CloudRuleManager", e);
        }
    }

    /**
     * Runs on the executor thread. newjumpapp_list goes to AppWhiteRuleManager; every other rule
     * is saved and then old night-mode files are cleaned up. saveRuleStream does nothing when the
     * stream is null, and the cleanup still runs after it.
     */
    private static void downloadRule(CloudRuleModel rule) {
        if (rule == null) return;
        try {
            InputStream inputStream = openRemoteStream(rule.url);
            if (TextUtils.equals(rule.name, "newjumpapp_list")) {
                AppWhiteRuleManager.parseRuleStream(inputStream, rule);
            } else {
                saveRuleStream(inputStream, rule);
                deleteOldNightModeFiles(rule);
            }
        } catch (Exception e) {
            Logger2.error("CloudRuleManager", e);
        }
    }

    /**
     * Deletes files in the files directory that NightModeJs reports as outdated. This only happens
     * when the rule is night_mode; for any other rule the loop deletes nothing. Errors are
     * printed, not thrown.
     */
    private static void deleteOldNightModeFiles(CloudRuleModel rule) {
        if (rule == null) {
            return;
        }
        Application app = CompatBrowser.getApplication();
        File filesDir = app.getFilesDir();
        if (filesDir == null || !filesDir.isDirectory()) {
            return;
        }
        File[] files = filesDir.listFiles();
        if (CollectionUtils.isArrayEmpty(files)) {
            return;
        }
        try {
            for (File file : files) {
                if (file != null) {
                    String name = file.getName();
                    if (!TextUtils.isEmpty(name) && TextUtils.equals(rule.name, "night_mode") && NightModeJs.isOutdated(name)) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses 5000 ms connect and read timeouts. Only status 200 returns a stream; any other code
     * disconnects and returns null. Connection exceptions propagate to downloadRule, which logs
     * them.
     */
    private static InputStream openRemoteStream(String url) throws IOException {
        boolean isEmpty = TextUtils.isEmpty(url);
        InputStream input = null;
        if (isEmpty) {
            return null;
        }
        URL remote = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) remote.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        int code = conn.getResponseCode();
        if (code == 200) {
            input = conn.getInputStream();
        } else {
            conn.disconnect();
        }
        return input;
    }

    /**
     * There are two gates before a rule is queued: the version must differ from the saved one, and
     * isMd5Matched must return true. Example: the saved abp version is "5", the rule carries "6"
     * and no md5, so a RuleDownloadTask is submitted.
     */
    public static void scheduleDownload(CloudRuleModel rule) {
        if (executor == null) {
            return;
        }
        if (!isVersionChanged(rule)) {
            return;
        }
        if (isMd5Matched(rule)) {
            executor.submit(new RuleDownloadTask(rule));
        }
    }

    /**
     * Reloads whichever component reads the file just written. Night-mode names are recognised by
     * NightModeJs; the others must match the fixed names returned by getRuleFileName, so a new
     * rule type needs entries in both methods.
     */
    private static void applyRuleFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (NightModeJs.isNightJsFileName(name)) {
            NightModeJs.loadVersion(name);
        } else if (TextUtils.equals(name, "white_sites")) {
            WhitelistInfo.load();
        } else {
            AdBlockEngine engine = AdBlockEngine.getInstance();
            if (TextUtils.equals(name, "libadblockrules.txt")) {
                engine.loadRules();
            } else if (TextUtils.equals(name, "libadblockextrules.txt")) {
                engine.loadExtraRules();
            } else if (TextUtils.equals(name, "libadwhitedomainrules.txt")) {
                engine.loadWhitelist();
            }
        }
    }

    /**
     * Returns early when NetworkUtils disallows downloads. On a response with stat 1 and a
     * non-empty list, each non-null rule goes through scheduleDownload.
     */
    private static void requestCloudRules() {
        if (!NetworkUtils.isDownloadAllowed(false)) {
            return;
        }
        CloudRuleApi.fetchWhiteDomains(new JsonBeanCallback<CloudRuleResultModel>() {
            @Override
            public void onSuccess(Response<CloudRuleResultModel> response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                CloudRuleResultModel result = response.body();
                if (result != null && result.stat == 1) {
                    ArrayList<CloudRuleModel> ruleList = result.data;
                    if (CollectionUtils.isListEmpty(ruleList)) {
                        return;
                    }
                    for (CloudRuleModel rule : ruleList) {
                        if (rule == null) {
                            continue;
                        }
                        scheduleDownload(rule);
                    }
                }
            }
        });
    }

    /**
     * Maps a rule name to its file name in private storage; night_mode's name is built from its
     * version. An unknown or empty name returns null, and writeRuleFile then closes the stream and
     * writes nothing.
     */
    public static String getRuleFileName(CloudRuleModel rule) {
        if (rule == null) {
            return null;
        }
        String ruleName = rule.name;
        if (TextUtils.isEmpty(ruleName)) {
            return null;
        }
        if (TextUtils.equals(ruleName, "abp_rule")) {
            return "libadblockrules.txt";
        }
        if (TextUtils.equals(ruleName, "ex_rule")) {
            return "libadblockextrules.txt";
        }
        if (TextUtils.equals(ruleName, "white_list")) {
            return "libadwhitedomainrules.txt";
        }
        if (TextUtils.equals(ruleName, "newjumpapp_list")) {
            return "appwhiterules.txt";
        }
        if (TextUtils.equals(ruleName, "white_domain")) {
            return "white_sites";
        }
        if (TextUtils.equals(ruleName, "night_mode")) {
            return NightModeJs.buildFileName(rule.version);
        }
        return null;
    }

    /**
     * The file must be written before applyRuleFile runs, so the loader reads the new contents.
     */
    private static void saveRuleStream(InputStream input, CloudRuleModel rule) throws IOException {
        if (rule == null || input == null) return;
        String name = getRuleFileName(rule);
        writeRuleFile(name, input, rule);
        applyRuleFile(name);
    }

    /**
     * First-launch copies happen before the loads, so the engine reads the copied files. The
     * message is posted last, so the cloud request starts only after the local rules are in
     * memory.
     */
    public static void initRules() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (Browser.isFirstLaunch()) {
                    refreshRules();
                }
                WhitelistInfo.load();
                // Reads the saved rule files into the engine, which starts empty after a reset.
                AdBlockEngine engine = AdBlockEngine.getInstance();
                engine.loadRules();
                engine.loadExtraRules();
                engine.loadWhitelist();
                // Triggers the cloud rule request on the main thread.
                mainHandler.sendEmptyMessage(10);
            }
        });
    }

    /**
     * Copies the stream line by line, ending each line with the platform line separator. Mode 0
     * (Context.MODE_PRIVATE) replaces any existing file. An IOException during the copy propagates
     * before applyRuleVersion runs, so the saved version is left unchanged and the rule still
     * counts as changed on the next fetch.
     */
    private static void writeRuleFile(String name, InputStream inputStream, CloudRuleModel rule) throws IOException {
        Application app = CompatBrowser.getApplication();
        if (app == null) {
            return;
        } else if (TextUtils.isEmpty(name)) {
            if (inputStream != null) {
                inputStream.close();
            }
            return;
        } else if (inputStream == null) {
            return;
        }
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            FileOutputStream fileOutputStream = app.openFileOutput(name, 0);
            writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                writer.write(line);
                writer.newLine();
                writer.flush();
            }
            reader.close();
            writer.close();
            // Asset copies pass a null rule, so they record no version.
            if (rule != null) {
                applyRuleVersion(rule);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Wraps one rule so the download can be submitted to the single-thread executor.
     */
    public static class RuleDownloadTask implements Runnable {
        private CloudRuleModel model;

        public RuleDownloadTask(CloudRuleModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            downloadRule(model);
        }
    }

    /**
     * Reacts only to message code 10, by starting fetchRules; other codes do nothing beyond the
     * base handler.
     */
    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                fetchRules();
            }
        }
    }
}
