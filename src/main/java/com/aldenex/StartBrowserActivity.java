/*
 * Short-lived launch activity. onCreate reports an exposure event, records how the previous run
 * exited, then forwards the launch intent and finishes. Universal-scheme intents go to
 * DeepLinkRouter. Any other intent is retargeted to BrowserActivity, and for a view intent the
 * target address is unwrapped and copied into both the data and an extra.
 */
package com.aldenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.core.ActivityUtils;
import com.app.core.EventReporter;
import com.app.core.BrowserPolicy;
import com.app.core.DeepLinkRouter;
import com.app.core.DeviceIds;
import com.app.core.ListenerHolder;
import com.app.core.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.drasavik.instagram.video.downloader.R;

/**
 * 用来接受第三方应用启动参数，立刻启动BrowserActivity并处理数据
 */
public class StartBrowserActivity extends FragmentActivity {

    private ImmersionBar immersionBar;

    /**
     * A boxed Boolean that only the release branch of checkStartupPolicy sets. On local, beta,
     * internal and preview builds it stays null, and null is what goBrowserActivity puts in the
     * extra.
     */
    private Boolean showWelcome;//是否显示欢迎页

    /**
     * 从意图中读数据
     */
    private void processIntentData(Intent intent) {
        // Only VIEW intents that carry a data URI are changed.
        if (null != intent && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (null != data) {
                String urlAddress = data.getQueryParameter("targeurladdress");
                if (null != urlAddress) {
                    EventReporter.trackEvent("transfer_success");
                    String[] urlArray = urlAddress.split("targeurladdress=");
                    if (urlArray.length == 2 && urlArray[0].contains("universalBrowser")) {
                        urlAddress = urlArray[1];
                    }
                    intent.setData(Uri.parse(urlAddress));
                    intent.putExtra("urlAddress", urlAddress);
                }
            }
        }
    }

    private void initBrowserHelper() {
        // Creates the helper with an empty Target2 and goes straight on to the next screen.
        browserHelper = new ListenerHolder(new ListenerHolder.Target2() {
        });
        goBrowserActivity();
    }

    private void checkStartupPolicy() {
        // An abnormal previous exit is reported as an event. Otherwise the launch state is marked
        // with the value 2.
        if (!ActivityUtils.wasNormalExit()) {
            EventReporter.reportEvent("研发_手浏非正常退出");
        } else {
            ActivityUtils.markLaunchState(2);
        }

        // Both branches end in initBrowserHelper. Only the release branch computes showWelcome
        // and, on KitKat or lower, makes the window full screen when it is true.
        if (BrowserPolicy.isLocalBuild() || BrowserPolicy.isBetaBuild() || BrowserPolicy.isInternalBuild() || BrowserPolicy.isPreviewBuild()) {
            initBrowserHelper();
        } else {
            showWelcome = isShowWelcome();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && showWelcome) {
                ScreenUtils.setFullScreen(this);
            }
            initBrowserHelper();
        }
    }

    public void goBrowserActivity() {
        Intent intent = getIntent();

        // Deep links go to the router with the original intent. Otherwise the incoming intent is
        // reused, so its extras and data reach BrowserActivity.
        if (DeepLinkRouter.isUniversalScheme(intent)) {
            DeepLinkRouter.handleIntent(this, intent);
        } else {
            if (null == intent) {
                intent = new Intent(this, BrowserActivity.class);
            } else {
                intent.setClass(this, BrowserActivity.class);
            }
            processIntentData(intent);
            intent.putExtra("key_show_welcome_page_v10_1", showWelcome);
            startActivity(intent);
        }
        // Runs after either branch. This activity finishes right after handing off the intent.
        overridePendingTransition(0, R.anim.fake_alpha_out);
        finish();
    }

    public boolean isShowWelcome() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportEvent("startpage_exposure");
        checkStartupPolicy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by finish in goBrowserActivity.
        DeviceIds.initStatistics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceIds.clearCache(this);
    }

    public void showImmersionBar() {        //沉浸式状态栏的使用
        // Only above KitKat; on older versions immersionBar stays null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardMode(0);
            immersionBar.statusBarDarkFont(true, 0.2f);
            immersionBar.transparentStatusBar();
            immersionBar.init();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private ListenerHolder browserHelper;

}
