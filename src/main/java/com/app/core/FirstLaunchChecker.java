/*
 * On a background thread, calls onFirstLaunch with the application context when the per-version
 * preference flag is unset and Browser reports a first launch.
 */
package com.app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aldenex.Browser;
import com.aldenex.compats.CompatBrowser;

public class FirstLaunchChecker {
    private static void onFirstLaunch(Context context) {
    }

    public static void runFirstLaunchCheck() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The key appends the app version, so each version has its own flag.
                if (!BooleanPrefs.getBoolean("first_open_default_daohang" + AppInfo.getVersion())
                        && Browser.isFirstLaunch()) {
                    String model = Build.MODEL;
                    // isEmpty guards a null or empty model name before the contains check.
                    if (!TextUtils.isEmpty(model) && model.contains("GT-I9308")) {
                        // Wait 10 seconds first on this device model
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            // An interrupt only ends the wait early, and onFirstLaunch still runs.
                            e.printStackTrace();
                        }
                    }
                    onFirstLaunch(CompatBrowser.getApplication());
                }
            }
        });
    }
}
