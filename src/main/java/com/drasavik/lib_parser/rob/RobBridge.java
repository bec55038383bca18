/*
 * Receives calls from page JavaScript in a WebView and gathers the media items the page reports
 * into one shared list of DetectedResource. The page is expected to call startReceiveData first,
 * which clears the list and posts an event. It then calls sendDataJson once per item and finally
 * endReceiveData, which posts the list again. Every event is built from the same list object.
 * setDisablePostEvent lets a caller hold back the per-item and final events until the next
 * startReceiveData turns them back on.
 */
package com.drasavik.lib_parser.rob;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.app.core.DetectedResourcesEvent;
import com.app.core.EventBusHelper;
import com.app.core.FileNameHelper;
import com.app.core.Logger3;
import com.app.core.ThreadUtils;
import com.drasavik.lib_base.BaseApp;
import com.drasavik.lib_base.utils.INoProGuard;
import com.drasavik.lib_parser.R;
import com.drasavik.lib_parser.resources.bean.DetectedResource;

import java.util.ArrayList;

import org.json.JSONObject;

public class RobBridge implements INoProGuard {
    private static final String TAG = "RobBridge";
    public static final String AD_ROB = "rob";
    /**
     * Used only to run a script in the page when more than one item is announced.
     */
    private WebView mWebview;
    private ArrayList<DetectedResource> mMediaEntityList;
    /**
     * Checked before each per-item and final post; startReceiveData resets it to false.
     */
    private boolean mDisablePostEvent;

    public RobBridge(WebView wv) {
        mWebview = wv;
    }

    @JavascriptInterface
    public void warn(String api, String msg) {
        Logger3.forTag(TAG).log("robJs:" + api + " msg:" + msg);
    }

    @JavascriptInterface
    public void checkClipboard() {
        Logger3.forTag(TAG).log("checkClipboard");
    }

    @JavascriptInterface
    public void receiveJsParseResult(String jsonData) {
        Logger3.forTag(TAG).log("receiveJsParseResult jsonResult:" + jsonData);
    }

    @JavascriptInterface
    public void reportError(String msg) {
        Logger3.forTag(TAG).log("reportError msg:" + msg);
    }

    @JavascriptInterface
    public void startReceiveData(String urlProfile, int picNum, boolean isVideo) {
        Logger3.forTag(TAG).log("startReceiveData userProfile:" + urlProfile + " collectNum:" + picNum + " isStory:" + isVideo);
        ThreadUtils.execute2(() -> {
            getResourceList().clear();
            mDisablePostEvent = false;
            EventBusHelper.postEvent(new DetectedResourcesEvent(getResourceList(), this));
        });
        // When more than one item is announced, the page's orderSendMultiData function is invoked
        // to start sending the rest; a failure there is printed and ignored.
        if (picNum > 1) {
            ThreadUtils.execute2(() -> {
                try {
                    mWebview.loadUrl("javascript:orderSendMultiData()");
                }catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @JavascriptInterface
    public void sendBlobData(String thumb, String binary) {
        Logger3.forTag(TAG).log("sendBlobData thumbnailUrl:" + thumb + " sourceUrl:" + binary);
    }

    @JavascriptInterface
    public void sendDataJson(String data) {
        Logger3.forTag(TAG).log("sendDataJson dataJson:" + data);
        ThreadUtils.execute2(() -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string for a missing key, so absent fields fall
                // through to the http check instead of throwing.
                String displayUrl = jsonObject.optString("displayUrl");
                String videoUrl = jsonObject.optString("videoUrl");
                if (!TextUtils.isEmpty(videoUrl)) {
                    displayUrl = videoUrl;
                }
                // Drops items whose address does not start with http, including the empty case.
                if (!displayUrl.startsWith("http")) {
                    return;
                }
                String ext = MimeTypeMap.getFileExtensionFromUrl(displayUrl);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                String newName = FileNameHelper.INSTANCE.buildFileName(ext, mimeType, BaseApp.ctx(), displayUrl, "Instagram");
                DetectedResource res = new DetectedResource(displayUrl, newName, ext, -1L, BaseApp.ctx().getString(R.string.loading), false);
                getResourceList().add(res);
                if (!mDisablePostEvent) {
                    EventBusHelper.postEvent(new DetectedResourcesEvent(getResourceList(), this));
                }
            } catch (Exception e) {
                // Malformed JSON or any other failure drops only this item.
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void endReceiveData(){
        Logger3.forTag(TAG).log("endReceiveData");
        // Posts directly on the calling thread rather than through ThreadUtils.execute2.
        if (!mDisablePostEvent) {
            EventBusHelper.postEvent(new DetectedResourcesEvent(getResourceList(), this));
        }
    }

    public void setDisablePostEvent(boolean disable) {
        mDisablePostEvent = disable;
    }

    public ArrayList<DetectedResource> getResourceList() {
        // Created on first use, so the list exists before any item or event needs it.
        if (mMediaEntityList == null) {
            mMediaEntityList = new ArrayList<>();
        }
        return mMediaEntityList;
    }
}
