/*
 * Persists an ad-interception on/off flag in a private preferences file named intercept_ad,
 * storing 1 for on and 0 for off under the key state.
 */
package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldenex.compats.CompatBrowser;

/**
 * 维护广告拦截状态
 */
public class AdInterceptState {
    /**
     * Opened once, when the class is first loaded, through the application object that
     * CompatBrowser returns.
     */
    private static SharedPreferences prefs = CompatBrowser.getApplication().getSharedPreferences(
            "intercept_ad", Context.MODE_PRIVATE);

    public static void setInterceptOff() {
        saveState(0);
    }

    public static void setInterceptOn() {
        saveState(1);
    }

    private static void saveState(int state) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("state");
        editor.putInt("state", state);
        editor.commit();
    }
}
