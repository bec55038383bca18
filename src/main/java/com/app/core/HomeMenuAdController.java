/*
 * Runs a popup menu panel over the browser activity, including a promotional image described by
 * cached JSON ad data. The constructor builds the NavMenuView, measures the top offset, finds the
 * popup container, subscribes to full-mode changes and reads the cached ad. showMenu attaches the
 * menu view, positions its shadow, refreshes button states from services in
 * BrowserServiceRegistry, notifies the listener and animates the panel in. hideMenu defers the
 * real hide through a handler message, while dismissMenu hides at once. onDestroy must be called
 * to drop the full-mode subscription.
 */
package com.app.core;

import com.aldenex.HomeUiManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.aldenex.base.BaseActivity;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.aldenex.widget.CheckableImageView;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class HomeMenuAdController {

    /**
     * Receives true from showMenu before the animation starts, and false from both hideMenu and
     * dismissMenu.
     */
    public interface VisibilityListener {
        public void onMenuVisibilityChanged(boolean show);
    }

    private final BaseActivity activity;
    private final SessionManager configManager;
    private final NavMenuView menuView;
    private boolean fullMode;
    VisibilityListener visibilityListener;
    /**
     * Set only by the image-load callbacks; while false, the next showMenu retries loading the ad
     * image.
     */
    private boolean menuAdImageLoaded;
    /**
     * Cleared by hideMenu and dismissMenu; isMenuShowing also checks the menu view's own
     * visibility.
     */
    private boolean menuVisible = false;
    /**
     * Replaced only when new data carries a non-empty title, so the previous title survives data
     * without one.
     */
    private String loginTitle;
    private WeatherADNetDataBean weatherAdData;
    private int topBarOffset = 0;
    /**
     * Static, so it is shared by every controller; only updateWeatherAd changes it, not the
     * constructor's cache read.
     */
    public static boolean hasWeatherAd;
    private FrameLayout popupMenuContainer;

    /**
     * Kept in a field so that onDestroy can remove the same listener instance that the constructor
     * added.
     */
    private SettingsManager.FullModeListener fullModeListener = new SettingsManager.FullModeListener() {
        @Override
        public void onFullModeChanged(boolean enabled) {
            HomeMenuAdController.this.applyFullMode(enabled);
        }
    };

    // Hides the popup menu when the delayed message sent by hideMenu() arrives.
    private final Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The message arrives 150 ms after hideMenu, so activity liveness and VISIBLE state
            // (0) are checked again; emptying the container lets showMenu re-attach the view
            // later.
            if (ActivityUtils.isActivityAlive(HomeMenuAdController.this.activity) && HomeMenuAdController.this.menuView != null && HomeMenuAdController.this.menuView.getMenuView() != null && HomeMenuAdController.this.menuView.getMenuView().getVisibility() == 0) {
                HomeMenuAdController.this.menuView.getMenuView().setVisibility(View.INVISIBLE);
                if (popupMenuContainer != null) {
                    popupMenuContainer.removeAllViews();
                }
            }
            // Returning false lets the message fall through to the Handler's own handleMessage,
            // which a plain Handler leaves empty.
            return false;
        }
    });

    public HomeMenuAdController(BaseActivity activity) {
        this.activity = activity;
        this.configManager = SessionManager.getInstance();
        this.menuView = new NavMenuView(activity, this);
        // Title bar height plus status bar height, used by showMenu as the shadow's top margin
        // when a web page rather than the home page is showing.
        this.topBarOffset = ResourceUtils.getDimensionPixelSize2(R.dimen.top_title_bar_hight) + StatusBarUtils.getStatusBarHeight();
        this.findPopupContainer();
        SettingsManager.getInstance().addFullModeListener(this.fullModeListener);
        // The current mode is applied right after subscribing, so the initial theme is set even if
        // no change event ever fires.
        this.applyFullMode(SettingsManager.getInstance().isFullMode());
        this.loadWeatherAd();
    }

    private void applyFullMode(boolean fullMode) {
        this.fullMode = fullMode;
        this.menuView.applyNightTheme(fullMode);
    }

    private void setMenuButtonEnabled(boolean enabled) {
        if (this.menuView.getAddCollectionButton() != null) {
            this.menuView.getAddCollectionButton().setEnabled(enabled);
        }
    }

    private void enableAdMenu() {
        setLeftButtonEnabled(true);
    }

    /**
     * Sets button states for the current screen. With a page open, the collection button is
     * unchecked, refresh is enabled and collection is enabled only if isWebViewReady. On the home
     * page refresh and collection are disabled, and share is enabled unless no-trace or no-image
     * mode is on. A missing HomeUiManager counts as the home page.
     */
    private void refreshMenuState() {
        HomeUiManager ui = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        boolean adMode = ui != null && !ui.isHomeVisible();
        if (adMode) {
            this.setCheckedState(false);
            this.enableAdMenu();
            this.updateMenuButtonState();
        } else {
            this.setCheckedState(false);
            this.setLeftButtonEnabled(false);
            this.setMenuButtonEnabled(false);
            this.setRightButtonEnabled(!BrowserPolicy.isNoTraceMode() && !BrowserPolicy.isNoImageMode());
        }
        this.menuView.refreshState();
    }

    private void setAdVisible(boolean visible) {
        if (visible) this.menuView.showAd(); else this.menuView.hideAd();
    }

    // Remembers whether the cached ad data carries a "duiba" entry.
    private void updateAdAvailability(WeatherADNetDataBean data) {
        if (data != null && data.duiba != null && data.duiba.data != null) {
            hasWeatherAd = true;
            return;
        }
        hasWeatherAd = false;
    }

    private boolean isMenuAdShowable(WeatherADNetDataBean data) {
        return hasMenuAdImage(data);
    }

    private void setCheckedState(boolean checked) {
        if (this.menuView.getAddCollectionButton() != null) {
            this.menuView.getAddCollectionButton().setChecked(checked);
        }
    }

    private void releaseAdView() {
        this.menuView.hideAd();
    }

    private void loadWeatherAd() {
        // The result is stored even when null, so later clicks and showMenu retries see the
        // current cache rather than stale data.
        WeatherADNetDataBean data = readCachedWeatherAd();
        this.weatherAdData = data;
        this.loadMenuAdImage(data);
        this.updateLoginTitle(data);
    }

    private void updateMenuButtonState() {
        if (isWebViewReady()) {
            setMenuButtonEnabled(true);
        } else {
            setMenuButtonEnabled(false);
        }
    }

    /**
     * Returns null when the preference is missing or empty, or when parsing fails;
     * NoSuchFieldError is an Error, so it needs its own catch beside Exception.
     */
    private WeatherADNetDataBean readCachedWeatherAd() {
        String raw = BooleanPrefs.getString("weather_ad_data", null);
        if (TextUtils.isEmpty(raw)) {
            return null;
        } else {
            try {
                return JSON.parseObject(raw, WeatherADNetDataBean.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            } catch (NoSuchFieldError oom) {
                oom.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Null-safe walk down menuAd.data; any missing level counts as no image.
     */
    private boolean hasMenuAdImage(WeatherADNetDataBean data) {
        return data != null && data.menuAd != null && data.menuAd.data != null
                && !TextUtils.isEmpty(data.menuAd.data.img);
    }

    private boolean hasMenuAdUrl(WeatherADNetDataBean data) {
        return data != null && data.menuAd != null && data.menuAd.data != null
                && !TextUtils.isEmpty(data.menuAd.data.url);
    }

    /**
     * True only when a browser window is registered and its current URL is non-empty and not
     * flagged by UrlChecker.isSpecialUrl.
     */
    private boolean isWebViewReady() {
        BrowserWindow selectedBar = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        return selectedBar != null && activity != null && !TextUtils.isEmpty(selectedBar.getCurrentUrl())
                && !UrlChecker.isSpecialUrl(selectedBar.getCurrentUrl());
    }

    /**
     * Called again from onConfigChanged so that the field points at the activity's current
     * container view.
     */
    private void findPopupContainer() {
        popupMenuContainer = (FrameLayout) this.activity.findViewById(R.id.popup_menu_container);
    }

    void clearBrowserTips() {
        MenuActions.clearTips();
    }

    void showBrowserTips() {
        MenuActions.showTips(activity);
    }

    void openTabPage() {
        if (!ActivityUtils.isActivityAlive(this.activity)) {
            return;
        }
        MenuActions.openTabs(this.activity);
    }

    void showBookmarks() {
        MenuActions.showBookmarks(activity);
    }

    void showHistory() {
        MenuActions.showHistory(this.activity);
    }

    /**
     * Flips the stored full_mode flag and writes full_mode_manually with the new value, using
     * synchronous commits. For example, a stored false becomes true in both keys and shows the
     * "open" toast. The event is tracked in either case.
     */
    void toggleFullMode() {
        SharedPreferences prefs = BooleanPrefs.getPreferences();
        boolean enabled = prefs.getBoolean("full_mode", false);
        if (enabled) {
            prefs.edit().putBoolean("full_mode_manually", false).commit();
            prefs.edit().putBoolean("full_mode", false).commit();
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.full_model_close), 0).show();
        } else {
            prefs.edit().putBoolean("full_mode_manually", true).commit();
            prefs.edit().putBoolean("full_mode", true).commit();
            CustomToast.makeTextToast(activity.getApplication().getString(R.string.full_model_open), 0).show();
        }
        EventReporter.trackEvent("fullscrTtB");
    }

    /**
     * Settings open first, then the menu hides with the usual 150 ms delay.
     */
    void openSettingsMenu() {
        MenuActions.openSettings(activity);
        this.hideMenu();
    }

    /**
     * Does nothing unless the cached ad has a non-empty URL. The site dialog needs the homepage
     * service, but the click is reported either way.
     */
    void onMenuAdClick() {
        if (this.hasMenuAdUrl(weatherAdData)) {
            HotWordsView homePageManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
            if (homePageManager != null) {
                homePageManager.showSiteDialog(weatherAdData.menuAd.data.url, 0);
            }
            Tracker.reportAdClick(weatherAdData.menuAd.data.url);
            EventReporter.trackEvent("Menubar_adclik");
        }
    }

    /**
     * Ignores null and any view that is not a CheckableImageView, and passes on the view's current
     * checked state.
     */
    void onCheckableClicked(View checkable) {
        if (checkable == null || !(checkable instanceof CheckableImageView)) {
            return;
        }
        MenuActions.toggleCheckable(((CheckableImageView) checkable).isChecked());
    }

    void onSettingsClicked(View settings) {
        MenuActions.onSettings();
    }

    /**
     * Shares only when both services are registered, and the event is tracked only in that case.
     */
    void shareCurrentPage() {
        HotWordsView homepage = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        HomeUiManager homeui = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homepage != null && homeui != null) {
            homeui.showShareDialog(null);
            EventReporter.trackEvent("shareNgB");
        }
    }

    /**
     * Skipped when the activity is null or finishing, or when the app is in the background;
     * otherwise only clears the global menu-showing flag.
     */
    void hideMenuIfVisible() {
        if (this.activity == null || this.activity.isFinishing() || ActivityUtils.isInBackground()) {
            return;
        }
        ActivityUtils.setMenuShowing(false);
    }

    /**
     * The event is tracked even when no browser window is registered. A window that can restore
     * tabs refreshes its tab list instead of reloading the page.
     */
    void refreshWebView() {
        EventReporter.trackEvent("refreshNgB");
        BrowserWindow selectedBar = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
        if (selectedBar != null) {
            if (selectedBar.canRestoreTabs()) {
                selectedBar.refreshTabList();
            } else {
                selectedBar.getWebView().reload();
            }
        }
    }

    /**
     * The menu is dismissed before its views are refreshed and the container is looked up again.
     * Then the cached ad is reloaded and the stored full mode is reapplied to the rebuilt views.
     */
    public void onConfigChanged() {
        if (this.isMenuShowing()) {
            this.dismissMenu();
        }
        if (this.menuView != null) {
            this.menuView.refreshViews();
        }
        findPopupContainer();
        loadWeatherAd();
        this.applyFullMode(this.fullMode);
    }

    /**
     * Removing the listener stops the SettingsManager singleton from calling back into this
     * controller.
     */
    public void onDestroy() {
        SettingsManager.getInstance().removeFullModeListener(fullModeListener);
        this.menuView.onDestroy();
    }

    /**
     * Acts on the menu's refresh button.
     */
    public void setLeftButtonEnabled(boolean enabled) {
        if (this.menuView.getRefreshButton() != null) {
            this.menuView.getRefreshButton().setEnabled(enabled);
        }
    }

    /**
     * Acts on the menu's share button.
     */
    public void setRightButtonEnabled(boolean enabled) {
        if (this.menuView.getShareButton() != null) {
            this.menuView.getShareButton().setEnabled(enabled);
        }
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void showMenu() {
        // This event is reported before the fast-click check, so it is sent even when the tap is
        // then ignored.
        if (this.menuView != null && this.menuView.canClose()) {
            EventReporter.reportEvent("entry_more_appear");
        }
        // A tap within 150 ms of the previous one is ignored.
        if (ActivityUtils.isFastClick(150L)) {
            return;
        }
        ViewGroup.MarginLayoutParams shadowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (this.menuView.getMenuView() != null) {
            this.menuView.getMenuView().setVisibility(View.VISIBLE);
        }
        // The view is attached only when it has no parent, so repeated shows never add it twice;
        // the container is emptied first.
        if (this.menuView.getMenuView() != null && this.menuView.getMenuView().getParent() == null
                && popupMenuContainer != null) {
            popupMenuContainer.removeAllViews();
            popupMenuContainer.addView(this.menuView.getMenuView());
        }
        HomeUiManager homeui = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        boolean homeVisible = homeui != null && homeui.isHomeVisible();
        // For example, with a 144 px title bar and a 72 px status bar, the shadow starts 216 px
        // down while a page is showing, and at 0 on the home page.
        shadowParams.setMargins(0, homeVisible ? 0 : this.topBarOffset, 0, 0);
        if (this.menuView.getShadowView() != null) {
            this.menuView.getShadowView().setLayoutParams(shadowParams);
        }
        // Retries only after a failed or never-started load, using the ad data held in the field.
        if (!this.menuAdImageLoaded) {
            this.loadMenuAdImage(this.weatherAdData);
        }
        refreshMenuState();
        if (this.visibilityListener != null) {
            this.visibilityListener.onMenuVisibilityChanged(true);
        }
        // The content slides up from 360dp below to 15dp above its position, then settles to 10dp
        // below it, over 200 ms for each step.
        ObjectAnimator translateUp = ObjectAnimator.ofFloat(this.menuView.getContentView(), "translationY",
                new float[]{ResourceUtils.getDimension2(R.dimen.dimen_360dp), -ResourceUtils.getDimension2(R.dimen.dimen_15dp)});
        translateUp.setInterpolator(new DecelerateInterpolator());
        translateUp.setDuration(200L);
        ObjectAnimator translateSettle = ObjectAnimator.ofFloat(this.menuView.getContentView(), "translationY",
                new float[]{-ResourceUtils.getDimension2(R.dimen.dimen_15dp), ResourceUtils.getDimension2(R.dimen.dimen_10dp)});
        translateSettle.setDuration(200L);
        ObjectAnimator shadowFadeIn = ObjectAnimator.ofFloat(this.menuView.getShadowView(), View.ALPHA, new float[]{0.5F, 1.0F});
        shadowFadeIn.setDuration(400L);
        AnimatorSet animatorSet = new AnimatorSet();
        // with() binds to the play() animation, so the 400 ms shadow fade from 0.5 to 1 starts
        // together with the upward slide.
        animatorSet.play(translateUp).before(translateSettle).with(shadowFadeIn);
        animatorSet.start();
    }

    /**
     * Unlike the cache read in the constructor, this also updates the static hasWeatherAd flag.
     */
    public void updateWeatherAd(WeatherADNetDataBean data) {
        this.weatherAdData = data;
        this.loadMenuAdImage(data);
        this.updateLoginTitle(data);
        updateAdAvailability(data);
    }

    public void updateLoginTitle(WeatherADNetDataBean data) {
        if (data != null && data.login != null && data.login.data != null && !TextUtils.isEmpty(data.login.data.title)) {
            this.loginTitle = data.login.data.title;
        }
    }

    public void hideMenuAd() {
        this.menuView.hideAd();
    }

    /**
     * Any pending hide message is removed first, so only one hide runs, 150 ms after the last
     * call. The listener, the flag and the observers are updated at once.
     */
    public void hideMenu() {
        this.hideHandler.removeMessages(0);
        this.hideHandler.sendEmptyMessageDelayed(0, 150L);
        if (this.visibilityListener != null) {
            this.visibilityListener.onMenuVisibilityChanged(false);
        }
        this.menuVisible = false;
        if (this.menuView != null) {
            this.menuView.unregisterObservers();
        }
    }

    /**
     * Hides the view immediately instead of waiting for the handler, which suits onConfigChanged
     * rebuilding the menu.
     */
    public void dismissMenu() {
        if (this.menuView.getMenuView() != null && this.menuView.getMenuView().getVisibility() == 0) {
            this.menuView.getMenuView().setVisibility(View.INVISIBLE);
            popupMenuContainer.removeAllViews();
            popupMenuContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200L);
        }
        if (this.visibilityListener != null) {
            this.visibilityListener.onMenuVisibilityChanged(false);
        }
        this.menuVisible = false;
        this.menuView.unregisterObservers();
    }

    /**
     * The ad is hidden first so an old image never shows during loading. A success shows the ad
     * and sets menuAdImageLoaded, and an error hides it and clears the flag. When the data has no
     * image or there is no ad view, the ad stays hidden and the flag is left unchanged.
     */
    public void loadMenuAdImage(WeatherADNetDataBean data) {
        setAdVisible(false);
        if (data != null && isMenuAdShowable(data) && this.menuView.getAdView() != null) {
            String targetUrl = data.menuAd.data.url;
            this.releaseAdView();
            // The match is case-sensitive, so "banner.GIF" goes to ImageLoader rather than
            // GifLoader.
            if (!data.menuAd.data.img.endsWith(".gif")) {
                ImageLoader.getInstance(activity).loadUrlWithListener(data.menuAd.data.img, this.menuView.getAdView(), new ImageLoadCallback() {
                    @Override
                    public void onError() {
                        HomeMenuAdController.this.hideMenuAd();
                        HomeMenuAdController.this.menuAdImageLoaded = false;
                    }

                    @Override
                    public void onSuccess() {
                        HomeMenuAdController.this.setAdVisible(true);
                        HomeMenuAdController.this.menuAdImageLoaded = true;
                    }
                });
            } else {
                GifLoader.loadGifInto(data.menuAd.data.img, this.menuView.getAdView(), new GifLoader.LoadCallback() {
                    @Override
                    public void onError() {
                        HomeMenuAdController.this.hideMenuAd();
                        HomeMenuAdController.this.menuAdImageLoaded = false;
                    }

                    @Override
                    public void onSuccess() {
                        HomeMenuAdController.this.setAdVisible(true);
                        HomeMenuAdController.this.menuAdImageLoaded = true;
                    }
                });
            }
        } else {
            this.hideMenuAd();
        }
    }
    /**
     * && binds tighter than ||, so this is true if the flag is set or the menu view exists and is
     * VISIBLE.
     */
    public boolean isMenuShowing() {
        return this.menuVisible || this.menuView.getMenuView() != null && this.menuView.getMenuView().getVisibility() == 0;
    }

    /**
     * The event is tracked only when the homepage service exists; the dialog also needs
     * HomeUiManager.
     */
    void addToFavorites() {
        HotWordsView homePageManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (homePageManager != null) {
            HomeUiManager homeui = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (homeui != null) {
                homeui.showAddSelectDialog();
            }
            EventReporter.trackEvent("addfavoNgB");
        }
    }
}
