/*
 * Exposes changeCity to page JavaScript under the name weatherBridge and turns each call into a
 * local broadcast with action_weather_changecity, which HomePageWeatherView receives. JavaScript
 * interface calls arrive on a WebView background thread, so changeCity only posts the JSON to a
 * Handler on the main looper. That handler parses it into a ChangeCityBean and broadcasts it under
 * the extra key "ChangeCityBean".
 */
package com.aldenex.homepages.weather;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.aldenex.INoProGuard;
import com.aldenex.compats.CompatBrowser;

public class WeatherBridgeForWebView implements INoProGuard {
    public static final String weatherBridgeName = "weatherBridge";
    public static final String action_weather_changecity = "com.aldenex.Weather.CHANGE_CITY";

    @JavascriptInterface
    public void changeCity(String jsonConf) {
        // The what value 0 is never checked by the handler.
        weatherBridgeHandler.sendMessage(weatherBridgeHandler.obtainMessage(0, jsonConf));
    }

    /**
     * Drops empty text, unparsable JSON and beans with no cityId, so only a request naming a city
     * reaches the receiver.
     */
    private Handler weatherBridgeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj)) {
                ChangeCityBean changeCityBean = ChangeCityBean.parse((String) msg.obj);
                if (changeCityBean != null && !TextUtils.isEmpty(changeCityBean.cityId)) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(CompatBrowser.getApplication());
                    Intent intent = new Intent(action_weather_changecity);
                    intent.putExtra("ChangeCityBean", changeCityBean);
                    localBroadcastManager.sendBroadcast(intent);
                }
            }
        }
    };

}
