package com.aldenex;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;

import com.aldenex.base.BaseActivity;
import com.app.core.BrowserServiceRegistry;
import com.app.core.HotWordsView;
import com.app.core.InsDownloadTipEvent;
import com.app.core.InstagramPageEvent;
import com.app.core.Marker3;
import com.app.core.MediaLink;
import com.app.core.RateManager;
import com.app.core.StateCoordinator;
import com.drasavik.lib_base.dialog.DownloadTipDialog;
import com.drasavik.lib_parser.ParserManager;
import com.drasavik.lib_parser.room.entity.ParsingEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The browser: the home page and the web tabs. PageController runs the start-up and tear-down
 * work, HomeController builds HomeUiManager and the tab controller (BrowserController), and the
 * activity hands them its lifecycle, keys and intents. Other parts reach it through
 * BrowserServiceRegistry under "BrowserActivity_ActivityService".
 */
public class BrowserActivity extends BaseActivity {

    public static final String EXTRA_URL = "com.drasavik.extra.url";
    public static final String EXTRA_SHOW_RATE = "com.drasavik.extra.show_rate";
    public static final String EXTRA_SHOW_WELCOME = "key_show_welcome_page_v10_1";
    public static final String EXTRA_URL_ADDRESS = "urlAddress";

    /**
     * What HomeController, HomeUiManager, TitleBarController and the tab switcher need of the
     * activity.
     */
    public interface HostCallback extends Marker3 {
        BaseActivity getActivity();

        boolean isNightMode();

        boolean isActivityDestroyed();

        void onBackPressed();

        boolean isOpenScreenAdShowing();

        void onHomeReady();

        boolean onNightModeToggled();
    }

    HomeController mHomeController;
    private PageController mPageController;
    private boolean destroyed;
    private boolean openScreenAdShowing;

    private final HostCallback hostCallback = new HostCallback() {
        @Override
        public BaseActivity getActivity() {
            return BrowserActivity.this;
        }

        @Override
        public boolean isNightMode() {
            return mIsModeNight;
        }

        @Override
        public boolean isActivityDestroyed() {
            return destroyed;
        }

        @Override
        public void onBackPressed() {
            BrowserActivity.this.onBackPressed();
        }

        @Override
        public boolean isOpenScreenAdShowing() {
            return openScreenAdShowing;
        }

        @Override
        public void onHomeReady() {
            showRateIfAsked();
        }

        @Override
        public boolean onNightModeToggled() {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserServiceRegistry.getInstance().registerService("BrowserActivity_ActivityService", hostCallback);
        mPageController = new PageController(this);
        mPageController.initLibraries();
        EventBus.getDefault().register(this);
        // Message 3 builds the controllers and resumes them once the first frame is queued.
        mPageController.handler.sendEmptyMessage(3);
        mPageController.startDelayedTasks();
    }

    /**
     * Builds the home page and tab controllers once, restores the tabs the StateCoordinator kept
     * from the last session and opens what the starting intent carries.
     */
    public void initializeController() {
        if (mHomeController != null) {
            return;
        }
        mHomeController = new HomeController(hostCallback, null, this);
        mHomeController.registerEventBus();
        mHomeController.initOnCreate(StateCoordinator.loadState(this), getIntent());
        doOnNewIntent(getIntent());
    }

    /**
     * The intent goes to the home page's intent handling; a post link shared into the app
     * ("com.drasavik.extra.url") or a link handed over as "urlAddress" opens in the current tab.
     */
    public void doOnNewIntent(Intent intent) {
        if (mHomeController == null || intent == null) {
            return;
        }
        mHomeController.handleNewIntent(intent);
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra(EXTRA_URL_ADDRESS);
        }
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    private void openUrl(String url) {
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (homeView != null) {
            homeView.showSiteTip(url, 0);
        }
    }

    private void showRateIfAsked() {
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_SHOW_RATE, false)) {
            getIntent().removeExtra(EXTRA_SHOW_RATE);
            RateManager.INSTANCE.maybeShowRate(this, false);
        }
    }

    /**
     * Called when the open-screen ad has gone: the home page may show what it held back.
     */
    public void handleLogicAfterHideOpenScreen() {
        openScreenAdShowing = false;
        showRateIfAsked();
    }

    public void showInsertScreenAd() {
        openScreenAdShowing = false;
    }

    /**
     * Night mode switched: the home page, the bars and every tab's page follow.
     */
    @Override
    public void setAndChangeModeNight(boolean night) {
        super.setAndChangeModeNight(night);
        HomeUiManager homeUi = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUi != null) {
            homeUi.setNightMode(night);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mPageController.scheduleNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeController != null) {
            mHomeController.onResume();
            // Back in the browser: a URL copied meanwhile is offered.
            mHomeController.showHomeIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        if (mHomeController != null) {
            mHomeController.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mHomeController != null) {
            mHomeController.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
        if (mHomeController != null) {
            mHomeController.onDestroy();
        }
        mPageController.release();
        BrowserServiceRegistry.getInstance().unregisterService("BrowserActivity_ActivityService");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mHomeController != null) {
            mHomeController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHomeController != null) {
            mHomeController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (mHomeController != null) {
            mHomeController.showWebContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mHomeController != null && mHomeController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mHomeController != null && mHomeController.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The floating download button on an Instagram page: the page's post is parsed and queued
     * like a shared link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstagramPage(InstagramPageEvent event) {
        if (mHomeController == null || mHomeController.getCurrentWebView() == null) {
            return;
        }
        String url = mHomeController.getCurrentWebView().getUrl();
        if (!TextUtils.isEmpty(url) && ParserManager.INSTANCE.isParsable(url, true)) {
            com.app.core.BaseParser parser = ParserManager.INSTANCE.createParser(url, true);
            if (parser != null) {
                ParsingEntity entity = new ParsingEntity();
                entity.setTimestamp(System.currentTimeMillis());
                entity.setTitle(parser.getSourceName());
                entity.setUrl(url);
                ParserManager.INSTANCE.enqueue(parser, entity);
            }
        }
    }

    /**
     * Shown once, the first time an Instagram page finishes loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsDownloadTip(InsDownloadTipEvent event) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("ins_download_tip_key", 1).apply();
        final DownloadTipDialog dialog = new DownloadTipDialog(this);
        dialog.setNoButton(null, dialog::dismiss);
        dialog.show();
    }

    /**
     * A link from the download list or a parser opens in the browser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaLink(MediaLink link) {
        if (link != null && !TextUtils.isEmpty(link.getUrl())) {
            openUrl(link.getUrl());
        }
    }
}
