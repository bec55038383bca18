/*
 * Application entry point: installs MultiDex first, then forwards attachBaseContext and onCreate,
 * in that order, to Browser's static hooks.
 */
package com.aldenex;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class BrowserApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        Browser.onBaseContextAttached(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Browser.onCreate(this);
    }
}
