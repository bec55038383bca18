/*
 * Builds query parameters and sends HTTP requests for remote configuration, rule sets and app
 * lists. Every fetch method starts from buildParamsWithDeviceIds, which adds optional identifiers
 * on top of the common app fields from buildBaseParams. It then adds its own endpoint fields and
 * passes the parameters, with the caller's callback, to NetworkRequestHelper as a GET or a POST.
 * Results come back only through those callbacks. fetchNavTabs is the one method that supplies its
 * own callback: it pushes the parsed bottom-bar model into BottomBarManager. The class holds no
 * state between calls.
 */
package com.app.core;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavTabsBean;

public class CloudRuleApi {

    public static void warmUp() {
    }

    public static void fetchBrowserWebsites(AbsCallback absCallback) {
        // Set before the try so that if reading the channel throws, the request still goes out
        // with this initial value instead of being abandoned.
        String channel = "";
        try {
            channel = AppInfo.getChannel(CompatBrowser.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The shared common and device-id fields go in first, then the website-specific fields are
        // added on top.
        HttpParams httpParams = buildParamsWithDeviceIds();
        httpParams.put("appname", "androidbrowser");
        httpParams.put("channel", channel);
        httpParams.put("appVersion", AppInfo.getVersion());
        httpParams.put("uid", ScreenUtils.getUniqueId());
        httpParams.put("imei", ScreenUtils.getEmptyString());
        // The versions of the three rule sets currently held in AdblockPrefs are sent along with
        // the request.
        httpParams.put("abprules_version", AdblockPrefs.getAbpVersion());
        httpParams.put("exrules_version", AdblockPrefs.getExVersion());
        httpParams.put("whitelist_version", AdblockPrefs.getWhitelistVersion());
        NetworkRequestHelper.getWithParams("https://app.browserhost.example/browser/api/androidWebsite6.2.php", httpParams, absCallback);
    }

    /**
     * Same endpoint and same identifying fields as fetchBrowserWebsites, but all four version
     * fields take the single value from AppWhiteRuleSettings.getVersion() instead of separate
     * AdblockPrefs values.
     */
    public static void fetchBrowserRules(AbsCallback absCallback) {
        String channel = "";
        try {
            // A failure here is printed and swallowed, so the request is sent with the channel
            // value set just above.
            channel = AppInfo.getChannel(CompatBrowser.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams httpParams = buildParamsWithDeviceIds();
        httpParams.put("appname", "androidbrowser");
        httpParams.put("channel", channel);
        httpParams.put("appVersion", AppInfo.getVersion());
        httpParams.put("uid", ScreenUtils.getUniqueId());
        httpParams.put("imei", ScreenUtils.getEmptyString());
        httpParams.put("exrules_version", AppWhiteRuleSettings.getVersion());
        httpParams.put("whitelist_version", AppWhiteRuleSettings.getVersion());
        httpParams.put("jumpapp_version", AppWhiteRuleSettings.getVersion());
        httpParams.put("abprules_version", AppWhiteRuleSettings.getVersion());
        NetworkRequestHelper.getWithParams("https://app.browserhost.example/browser/api/androidWebsite6.2.php", httpParams, absCallback);
    }

    public static void fetchWhiteDomains(AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        // Sends the version that WhitelistInfo currently holds.
        httpParams.put("white_domain_version", WhitelistInfo.getVersion());
        NetworkRequestHelper.getWithParams("", httpParams, absCallback);
    }

    public static void fetchChannelIds(AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        // Posted as a fixed literal; fetchNavTabs relies on this request to get the bottom-bar
        // data.
        httpParams.put("cids", "10-0_83-0");
        NetworkRequestHelper.postWithParams("", httpParams, absCallback);
    }

    public static void fetchH5Search(String type, AbsCallback absCallback, int h5SearchVersion) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        httpParams.put("type", type);
        // The caller supplies both the type and the version, and the version is sent as an int.
        httpParams.put("h5SearchVersion", h5SearchVersion);
        NetworkRequestHelper.postWithParams("", httpParams, absCallback);
    }

    public static void fetchNavTabs() {
        // JsonBeanCallback parses the response into a NavTabsBean, so onSuccess receives a typed
        // body.
        fetchChannelIds(new JsonBeanCallback<NavTabsBean>() {
            @Override
            public void onSuccess(Response<NavTabsBean> response) {
                // The base callback's success handling runs before the model is read.
                super.onSuccess(response);
                NavTabsBean body = response.body();
                // A missing body or a missing bottombar leaves the current BottomBarManager model
                // unchanged instead of clearing it.
                if (body != null) {
                    BottomBarModel model = body.bottombar;
                    if (model != null) {
                        BottomBarManager.updateModel(model);
                    }
                }
            }
        });
    }

    public static void fetchAppsByIds(boolean showRedirectLink, String ids, AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        httpParams.put("app", AppInfo.getAppName());
        httpParams.put("appVersion", AppInfo.getVersion());
        String imei = ScreenUtils.getEmptyString();
        // If ScreenUtils.getEmptyString() returns null or an empty string, the device id from
        // DeviceIds is sent in the imei field instead.
        httpParams.put("imei", TextUtils.isEmpty(imei) ? DeviceIds.getDeviceId(CompatBrowser.getApplication()) : imei);
        httpParams.put("uid", DeviceIds.getDeviceId(CompatBrowser.getApplication()));
        // Unlike the other fetches, this call is not wrapped in a try, so an exception from
        // AppInfo.getChannel reaches the caller and no request is sent.
        httpParams.put("channel", AppInfo.getChannel(CompatBrowser.getApplication()));
        // The flag is added only when true; when false, the key is left out of the request rather
        // than sent as false.
        if (showRedirectLink) {
            httpParams.put("isNeedGenerateUrl", showRedirectLink);
        }
        httpParams.put("ids", ids);
        NetworkRequestHelper.getWithParams("", httpParams, absCallback);
    }

    public static void fetchCommonConfig(AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        NetworkRequestHelper.postWithParams("", httpParams, absCallback);
    }

    public static void fetchByIdsWithResolution(String ids, AbsCallback callback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        httpParams.put("ids", ids);
        // Sent as width, an asterisk, then height. For example, 1080 and 1920 give "1080*1920".
        httpParams.put("resolution", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        NetworkRequestHelper.getWithParams("", httpParams, callback);
    }

    public static void fetchCommon(AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        NetworkRequestHelper.postWithParams("", httpParams, absCallback);
    }

    /** The bottom text lines of the user center page. */
    public static void fetchUserCenterText(AbsCallback absCallback) {
        HttpParams httpParams = buildParamsWithDeviceIds();
        NetworkRequestHelper.postWithParams("", httpParams, absCallback);
    }

    /**
     * Creates a new HttpParams on every call, so each request can add its own fields without
     * affecting the others. The two hot-app fields are always sent blank.
     */
    public static HttpParams buildBaseParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("commonAppName", CommonParams.getAppName());
        httpParams.put("commonChannel", CommonParams.getChannel());
        httpParams.put("commonAppVersion", CommonParams.getAppVersion());
        httpParams.put("commonPlatform", CommonParams.getPlatform());
        httpParams.put("commonAppVersionCode", CommonParams.getAppVersionCode());
        httpParams.put("commonPackagename", CommonParams.getPackageName());
        httpParams.put("commonOSVersion", CommonParams.getOsVersion());
        httpParams.put("commonOSVersionName", CommonParams.getOsVersionName());
        httpParams.put("commonHotAppVersion", "");
        httpParams.put("commonHotAppVersionCode", "");
        return httpParams;
    }

    /**
     * Each identifier is added only when TextUtils.isEmpty is false for it, meaning it is neither
     * null nor empty. Otherwise the key is left out entirely. Each getter is called twice: once to
     * test and once to store.
     */
    public static HttpParams buildParamsWithDeviceIds() {
        HttpParams httpParams = buildBaseParams();
        if (!TextUtils.isEmpty(CommonParams.getImei())) {
            httpParams.put("commonImei", CommonParams.getImei());
        }
        if (!TextUtils.isEmpty(CommonParams.getUid())) {
            httpParams.put("commonUid", CommonParams.getUid());
        }
        if (!TextUtils.isEmpty(CommonParams.getRegId())) {
            httpParams.put("commonRegId", CommonParams.getRegId());
        }
        return httpParams;
    }
}
