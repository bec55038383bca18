/*
 * Exposes methods that page JavaScript can call through WebView's JavascriptInterface, and is
 * marked with INoProGuard. The main call gathers app, device and session parameters into a bean
 * and returns them as a JSON string. The other methods forward a page event to EventReporter or
 * look up the browser window service.
 */
package com.aldenex;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.app.core.EventReporter;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWindow;
import com.app.core.CommonParams;
import com.app.core.SessionManager;
import com.aldenex.jsbridge.bean.GetCommonParamBean;

public class BrowserActivityBridege implements INoProGuard {
    public static final String BROWSER_ACTIVITY_BRIDEGE = "browserActivityBridege";
    public static final String PASS_ID = "passid";


    /**
     * Copies each value from CommonParams and SessionManager. Numeric values become strings by
     * appending "". If a getter throws, the exception is printed, and only the fields filled
     * before the failure carry values. JavascriptInterface methods are called on a WebView
     * background thread, not the main thread.
     */
    @JavascriptInterface
    public String getH5SearchTaskCommonParams() {
        GetCommonParamBean getCommonParamBean = new GetCommonParamBean();
        try {
            getCommonParamBean.data = new GetCommonParamBean.DataBean();
            getCommonParamBean.data.commonAppName = CommonParams.getAppName();
            getCommonParamBean.data.commonPlatform = CommonParams.getPlatform();
            getCommonParamBean.data.commonChannel = CommonParams.getChannel();
            getCommonParamBean.data.commonAppVersion = CommonParams.getAppVersion();
            getCommonParamBean.data.commonAppVersionCode = CommonParams.getAppVersionCode() + "";
            getCommonParamBean.data.commonPackagename = CommonParams.getPackageName();
            getCommonParamBean.data.commonImei = CommonParams.getImei();
            getCommonParamBean.data.commonUid = CommonParams.getUid();
            getCommonParamBean.data.commonRegId = CommonParams.getRegId();
            getCommonParamBean.data.commonOSVersion = CommonParams.getOsVersion() + "";
            // Both hot-update fields are always sent as empty strings.
            getCommonParamBean.data.commonHotAppVersion = "";
            getCommonParamBean.data.commonHotAppVersionCode = "";
            getCommonParamBean.data.passid = SessionManager.getInstance().getPassId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSON.toJSONString(getCommonParamBean.data);
    }

    /**
     * Both return an empty string for any input.
     */
    @JavascriptInterface
    public String getH5SearchTaskEncryptString(String content) {
        return "";
    }

    @JavascriptInterface
    public String getH5SearchTaskdecryptString(String content) {
        return "";
    }

    @JavascriptInterface
    public void getH5SearchTaskStatistics(String eventId) {
        // The event id comes straight from the page and is passed on unchanged.
        EventReporter.reportEvent(eventId);
    }

    @JavascriptInterface
    public void getH5SearchTaskUrlAndKeyWorld(String url, String keyword) {
        BrowserWindow browserWindow = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        // Returns quietly when no BrowserWindow is registered under that name.
        if (browserWindow == null) {
            return;
        }
        browserWindow.getActiveTab();
    }
}
