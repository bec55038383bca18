/*
 * Builds and sends the app's configuration and content requests through NetworkRequestHelper.
 * Every request starts from createParamsWithIdentity, which adds optional device identity fields
 * to the shared app and platform fields from createCommonParams, then adds its own fields and
 * posts or gets with the caller's callback. Handling the reply is left to that callback, except in
 * requestNavTabs, which parses the reply and passes the bottom bar model to BottomBarManager. The
 * class keeps no state, so each call reads app info, settings and device ids fresh.
 */
package com.aldenex.utils;

import android.text.TextUtils;

import com.app.core.AppInfo;
import com.app.core.WhitelistInfo;
import com.app.core.JsonCallback;
import com.app.core.AdblockPrefs;
import com.app.core.AppWhiteRuleSettings;
import com.app.core.CommonParams;
import com.app.core.DeviceIds;
import com.app.core.NetworkRequestHelper;
import com.app.core.ScreenUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.app.core.BottomBarManager;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavTabsBean;

public class ServerRequests {
    /**
     * Has no body; calling it has no effect.
     */
    public static void init() {
    }

    public static void requestAppWhiteConfig(AbsCallback callback) {
        String channel = "";
        // If the channel lookup throws, the request still goes out with the channel left empty.
        try {
            channel = AppInfo.getChannel(CompatBrowser.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams params = createParamsWithIdentity();
        params.put("appname", "androidbrowser", new boolean[0]);
        params.put("channel", channel, new boolean[0]);
        params.put("appVersion", AppInfo.getVersionName(), new boolean[0]);
        params.put("uid", ScreenUtils.getUniqueId(), new boolean[0]);
        params.put("imei", ScreenUtils.getEmptyString(), new boolean[0]);
        // All four rule-version fields carry the same AppWhiteRuleSettings version.
        params.put("exrules_version", AppWhiteRuleSettings.getVersion(), new boolean[0]);
        params.put("whitelist_version", AppWhiteRuleSettings.getVersion(), new boolean[0]);
        params.put("jumpapp_version", AppWhiteRuleSettings.getVersion(), new boolean[0]);
        params.put("abprules_version", AppWhiteRuleSettings.getVersion(), new boolean[0]);
        NetworkRequestHelper.postWithParams("https://app.browser.example/browser/api/androidWebsite6.2.php", params, callback);
    }

    /**
     * Goes to the same endpoint as requestAppWhiteConfig, but reports each rule set's own version
     * from AdblockPrefs.
     */
    public static void requestWebsiteConfig(AbsCallback callback) {
        String channel = "";
        try {
            channel = AppInfo.getChannel(CompatBrowser.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams params = createParamsWithIdentity();
        params.put("appname", "androidbrowser", new boolean[0]);
        params.put("channel", channel, new boolean[0]);
        params.put("appVersion", AppInfo.getVersionName(), new boolean[0]);
        params.put("uid", ScreenUtils.getUniqueId(), new boolean[0]);
        params.put("imei", ScreenUtils.getEmptyString(), new boolean[0]);
        params.put("abprules_version", AdblockPrefs.getAbpVersion(), new boolean[0]);
        params.put("exrules_version", AdblockPrefs.getExVersion(), new boolean[0]);
        params.put("whitelist_version", AdblockPrefs.getWhitelistVersion(), new boolean[0]);
        NetworkRequestHelper.postWithParams("https://app.browser.example/browser/api/androidWebsite6.2.php", params, callback);
    }

    public static void requestWhiteDomains(AbsCallback callback) {
        HttpParams params = createParamsWithIdentity();
        params.put("white_domain_version", WhitelistInfo.getVersion(), new boolean[0]);
        NetworkRequestHelper.postWithParams("", params, callback);
    }

    /**
     * Sends a fixed cids value by GET; requestNavTabs builds on this request.
     */
    public static void requestChannelIds(AbsCallback callback) {
        HttpParams params = createParamsWithIdentity();
        params.put("cids", "10-0_83-0", new boolean[0]);
        NetworkRequestHelper.getWithParams("", params, callback);
    }

    public static void requestH5Search(String type, AbsCallback callback, int version) {
        HttpParams params = createParamsWithIdentity();
        params.put("type", type, new boolean[0]);
        params.put("h5SearchVersion", version, new boolean[0]);
        NetworkRequestHelper.getWithParams("", params, callback);
    }

    /**
     * Fetches the channel data and, on success, replaces the bottom bar model.
     */
    public static void requestNavTabs() {
        requestChannelIds(new JsonCallback<NavTabsBean>() {
            @Override
            public void onSuccess(Response<NavTabsBean> response) {
                BottomBarModel bottombar;
                // Runs the base callback's success handling before reading the body.
                super.onSuccess(response);
                NavTabsBean nt = response.body();
                // A null body or missing bottom bar leaves the current model untouched.
                if (nt != null && (bottombar = nt.bottombar) != null) {
                    BottomBarManager.updateModel(bottombar);
                }
            }
        });
    }

    /**
     * The isNeedGenerateUrl field is added only when true, so false omits it.
     */
    public static void requestWithIds(boolean isNeedGenerate, String ids, AbsCallback callback) {
        HttpParams params = createParamsWithIdentity();
        params.put("app", AppInfo.getAppName(), new boolean[0]);
        params.put("appVersion", AppInfo.getVersionName(), new boolean[0]);
        String imei = ScreenUtils.getEmptyString();
        // An empty IMEI falls back to the device id. Here uid is always the device id, not
        // ScreenUtils.getUniqueId() as in the other requests.
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceIds.getDeviceId(CompatBrowser.getApplication());
        }
        params.put("imei", imei, new boolean[0]);
        params.put("uid", DeviceIds.getDeviceId(CompatBrowser.getApplication()), new boolean[0]);
        // Unlike requestAppWhiteConfig, a failure in this channel lookup is not caught and reaches
        // the caller.
        params.put("channel", AppInfo.getChannel(CompatBrowser.getApplication()), new boolean[0]);
        if (isNeedGenerate) {
            params.put("isNeedGenerateUrl", isNeedGenerate, new boolean[0]);
        }
        params.put("ids", ids, new boolean[0]);
        NetworkRequestHelper.postWithParams("", params, callback);
    }

    public static void requestCommonConfig(AbsCallback callback) {
        NetworkRequestHelper.getWithParams("", createParamsWithIdentity(), callback);
    }

    public static void requestWithResolution(String ids, AbsCallback callback) {
        HttpParams params = createParamsWithIdentity();
        params.put("ids", ids, new boolean[0]);
        // Joins screen width and height with an asterisk, e.g. 1080 and 2340 give "1080*2340".
        params.put("resolution", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight(), new boolean[0]);
        NetworkRequestHelper.postWithParams("", params, callback);
    }

    public static void requestDefaultConfig(AbsCallback callback) {
        NetworkRequestHelper.getWithParams("", createParamsWithIdentity(), callback);
    }

    /**
     * Shared fields for every request: app name, channel, versions, platform, package and OS. The
     * two hot-app version fields are always sent, with empty values.
     */
    public static HttpParams createCommonParams() {
        HttpParams params = new HttpParams();
        params.put("commonAppName", CommonParams.getAppName(), new boolean[0]);
        params.put("commonChannel", CommonParams.getChannel(), new boolean[0]);
        params.put("commonAppVersion", CommonParams.getAppVersion(), new boolean[0]);
        params.put("commonPlatform", CommonParams.getPlatform(), new boolean[0]);
        params.put("commonAppVersionCode", CommonParams.getAppVersionCode(), new boolean[0]);
        params.put("commonPackagename", CommonParams.getPackageName(), new boolean[0]);
        params.put("commonOSVersion", CommonParams.getOsVersion(), new boolean[0]);
        params.put("commonOSVersionName", CommonParams.getOsVersionName(), new boolean[0]);
        params.put("commonHotAppVersion", "", new boolean[0]);
        params.put("commonHotAppVersionCode", "", new boolean[0]);
        return params;
    }

    /**
     * IMEI, uid and registration id are added only when non-empty, so a missing value drops the
     * key instead of sending a blank.
     */
    public static HttpParams createParamsWithIdentity() {
        HttpParams params = createCommonParams();
        if (!TextUtils.isEmpty(CommonParams.getImei())) {
            params.put("commonImei", CommonParams.getImei(), new boolean[0]);
        }
        if (!TextUtils.isEmpty(CommonParams.getUid())) {
            params.put("commonUid", CommonParams.getUid(), new boolean[0]);
        }
        if (!TextUtils.isEmpty(CommonParams.getRegId())) {
            params.put("commonRegId", CommonParams.getRegId(), new boolean[0]);
        }
        return params;
    }
}
