/*
 * Acts as a pass-through entry screen. It starts the core background service, forwards its launch
 * extras to the "/home/main" route through ARouter, and then finishes itself. When the splash ad
 * switch is on, the main screen gets the rate-prompt flag false and the splash ad is shown from
 * here. Otherwise the flag is true.
 */
package com.drasavik.ig.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drasavik.lib_base.ad.AdSwitch;
import com.drasavik.lib_base.ad.SplashNativeAd;
import com.drasavik.lib_service.IGCoreService;

/**
 * 启动页面
 */
public final class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Service start failures are only logged, so launching still goes on to the main route.
        try {
            Intent svcIntent = new Intent(this, IGCoreService.class);
            startService(svcIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AdSwitch.INSTANCE.isSplashAdEnabled()) {
            Postcard postcard = ARouter.getInstance().build("/home/main");
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // getExtras returns null when the launch intent carries no extras, and the copy is
            // then skipped.
            if (extras != null) {
                postcard.with(extras);
            }
            postcard.withBoolean("com.drasavik.extra.show_rate", false)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();

            // 开屏广告
            SplashNativeAd.INSTANCE.showSplashIfNeeded(this);
        } else {
            Postcard postcard = ARouter.getInstance().build("/home/main");
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                postcard.with(extras);
            }
            postcard.withBoolean("com.drasavik.extra.show_rate", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
        // Runs after both branches, so this screen is removed once routing has been requested.
        finish();
    }
}
