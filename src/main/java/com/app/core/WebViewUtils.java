/*
 * Static helpers that adjust a WebView or its WebSettings, gating each setting on the API level
 * reported by ScreenUtils.getSdkInt or Build.VERSION.SDK_INT. The helpers that take input skip
 * null input. Text zoom is derived from the font size index held by SettingsManager, and plugin
 * state from a stored string preference.
 */
package com.app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    public static void init(Context context) {
    }


    private static WebSettings.PluginState getPluginState(){
        // Defaults to ON; valueOf throws IllegalArgumentException if the stored string is not an
        // exact PluginState constant name.
        String state= BooleanPrefs.getInstance().getString("plugin_state", "ON");
        return  WebSettings.PluginState.valueOf(state);
    }

    public static void evaluateOrLoad(WebView webView,String js) {
        if (webView != null&& !TextUtils.isEmpty(js)) {
            // evaluateJavascript is used from N upward; below that, the string is passed to
            // loadUrl as is.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                webView.evaluateJavascript(js,null);
            }else{
                webView.loadUrl(js);
            }
        }
    }

    public static void allowMixedContent(WebSettings settings){
        if(ScreenUtils.getSdkInt()>=Build.VERSION_CODES.LOLLIPOP&&settings!=null){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public static void enableSmoothTransition(WebSettings settings){
        // Applies only above HONEYCOMB through JELLY_BEAN_MR1: for example, API 14 qualifies,
        // while 11 and 18 return early.
        if(ScreenUtils.getSdkInt()<=Build.VERSION_CODES.HONEYCOMB
        ||ScreenUtils.getSdkInt()>Build.VERSION_CODES.JELLY_BEAN_MR1){
            return;
        }
        if(settings!=null){
            settings.setEnableSmoothTransition(true);
        }
    }

    public static void disableUniversalFileAccess(WebSettings settings) {
        if(ScreenUtils.getSdkInt()<Build.VERSION_CODES.JELLY_BEAN){
            return;
        }
        if(settings!=null) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
    }

    public static void applyPluginState(WebSettings settings) {
        if (settings == null) {
            return;
        }
        // Plugin state is set only from FROYO through JELLY_BEAN_MR2 inclusive.
        if(ScreenUtils.getSdkInt()<Build.VERSION_CODES.FROYO || ScreenUtils.getSdkInt() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        settings.setPluginState(getPluginState());
    }

    public static void applyTextZoom(WebSettings settings){
        if (settings == null) {
            return;
        }

        int fontSize = SettingsManager.getFontSize();
        // Maps the font size index to a zoom percent: 1 gives 70; 3, 4 and 5 give 120, 140 and
        // 160; 0, 2 and any other value give 100.
        switch(fontSize){
            case 0:
                settings.setTextZoom(100);
                break;
            case 1:
                settings.setTextZoom(70);
                break;
            case 2:
                settings.setTextZoom(100);
                break;
            case 3:
                settings.setTextZoom(120);
                break;
            case 4:
                settings.setTextZoom(140);
                break;
            case 5:
                settings.setTextZoom(160);
                break;
            default:
                settings.setTextZoom(100);
                break;
        }
    }

    public static void applyTextZoomIfSupported(WebSettings settings){
        // Only this wrapper checks the API level; applyTextZoom itself does not.
        if(settings!=null&&ScreenUtils.getSdkInt()>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            applyTextZoom(settings);
        }
    }
}
