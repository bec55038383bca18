/*
 * Drives a bottom navigation bar through two controllers. setupTabBar builds a BottomNavBarManager
 * (inside TabBarDelegate) for the action buttons and a BottomBarController for the item tabs.
 * Anonymous listeners turn presses into ripples and forward clicks to the host's HomeBridge
 * listeners. A HomeMenuAdController menu is created lazily by WeatherAdHelper, and most actions
 * first close that menu. Between register and unregister, bus events, two Observables and two
 * settings keys all lead to refreshFromSettings, which pushes the menu-hint flag into both
 * controllers. setupTabBar must run before attachHost, because attachHost and the bus handler use
 * tabBar without a null check.
 */
package com.app.core;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.aldenex.base.BaseActivity;
import com.aldenex.bottomnav.BottomNavBarLayout;
import com.aldenex.bottomnav.model.BottomBarEvent;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.aldenex.HomeUiManager;
import com.aldenex.update.FeedBackHintManager;
import com.aldenex.utils.BusProvider;

import java.util.Observable;
import java.util.Observer;

public class HomeTabPresenter implements Observer {
    /**
     * Set by setupTabBar; the menu controller can only be created once this is a BaseActivity.
     */
    private Context context;
    private BottomBarController tabBar;
    /**
     * Set by attachHost; every use checks it and its listener for null first.
     */
    private HomeUiManager.HomeBridge navHost;
    private TabBarDelegate tabDelegate = new TabBarDelegate();
    private WeatherAdHelper weatherAdDelegate = new WeatherAdHelper();
    /**
     * Given to the host through setDataSource in attachHost; each method forwards to a single
     * delegate call.
     */
    private WeatherViewContract navListener = new WeatherViewContract() {
        @Override
        public void showLoading() {
            HomeTabPresenter.this.weatherAdDelegate.pauseAdIfPlaying();
        }

        @Override
        public void hideLoading() {
            HomeTabPresenter.this.weatherAdDelegate.startAd();
        }

        @Override
        public int getAdRefreshDelay() {
            // Reports selectedTab, which is 0 until attachToContainer sets it to 3.
            return HomeTabPresenter.this.selectedTab;
        }

        @Override
        public boolean isAdVisible() {
            // Has a side effect: if the menu is showing, it is hidden and true is returned.
            return HomeTabPresenter.this.weatherAdDelegate.pauseAdIfShowing();
        }

        @Override
        public void showCitySelector() {
            HomeTabPresenter.this.tabDelegate.onTabsLoaded();
        }

        @Override
        public void showWeatherError() {
            HomeTabPresenter.this.tabDelegate.clearTabs();
        }

        @Override
        public void showAd(WeatherADNetDataBean weatherADNetDataBean) {
            HomeTabPresenter.this.weatherAdDelegate.bindAdData(weatherADNetDataBean);
        }

        @Override
        public void hideAd() {
            HomeTabPresenter.this.weatherAdDelegate.ensureAdView();
        }

        @Override
        public void showWeatherEmpty() {
            HomeTabPresenter.this.tabDelegate.disableTabs();
        }

        @Override
        public void setAdState(int state) {
            // The state value is not used, because onSelectedTabChanged ignores its argument and
            // only reattaches the tab layout.
            HomeTabPresenter.this.onSelectedTabChanged(state);
        }

        @Override
        public void onAdClicked(int x, int y, View view) {
            HomeTabPresenter.this.tabDelegate.onTabClicked(x, y, view);
        }

        @Override
        public void setWeatherVisible(boolean visible) {
            HomeTabPresenter.this.weatherAdDelegate.setAdMuted(visible);
        }

        @Override
        public void showWeatherContent() {
            HomeTabPresenter.this.weatherAdDelegate.stopAd();
        }

        @Override
        public void setAdLoading(boolean loading) {
            HomeTabPresenter.this.tabDelegate.setTabEnabled(loading);
        }

        @Override
        public void resetAdTimer() {
            HomeTabPresenter.this.weatherAdDelegate.onAdDismissed();
        }

        @Override
        public void setCityLoading(boolean loading) {
            HomeTabPresenter.this.weatherAdDelegate.setAdVisible(loading);
        }

        @Override
        public void refreshWeatherView() {
            HomeTabPresenter.this.tabDelegate.enableTabs();
        }
    };
    /**
     * Passed to BottomBarController: a press moves the ripple, while a click or refresh goes to
     * the host's item listener.
     */
    private TabListener tabListener = new TabListener() {
        @Override
        public void onItemPressed(int x, int y) {
            HomeTabPresenter.this.updateTabLayout(x, y);
        }

        @Override
        public void onItemClicked(BottomNavItem bottomNavItem) {
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getItemListener() != null) {
                HomeTabPresenter.this.navHost.getItemListener().onItemClicked(bottomNavItem);
            }
        }

        @Override
        public void onItemRefreshed(BottomNavItem bottomNavItem) {
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getItemListener() != null) {
                // A refresh of an item is reported to the host as a reselection.
                HomeTabPresenter.this.navHost.getItemListener().onItemReselected(bottomNavItem);
            }
        }
    };
    /**
     * Passed to BottomNavBarManager. Back, history, windows and forward first close the menu if it
     * is showing.
     */
    private NavActionListener bottomBarListener = new NavActionListener() {
        @Override
        public void onMenu() {
            HomeTabPresenter.this.weatherAdDelegate.onAdDismissed();
        }

        @Override
        public void onBack() {
            HomeTabPresenter.this.weatherAdDelegate.pauseAdIfPlaying();
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getActionListener() != null) {
                HomeTabPresenter.this.navHost.getActionListener().onBack();
            }
        }

        @Override
        public void onClickAt(int x, int y) {
            HomeTabPresenter.this.updateTabLayout(x, y);
        }

        @Override
        public void onHistory() {
            // If the menu was open, this press only closes it; otherwise the host is asked to open
            // home.
            if (!HomeTabPresenter.this.weatherAdDelegate.pauseAdIfPlaying()) {
                HomeTabPresenter.this.notifyHostRefresh();
            }
        }

        @Override
        public void onWindows() {
            Tracker.trackNavStart();
            HomeTabPresenter.this.weatherAdDelegate.pauseAdIfPlaying();
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getActionListener() != null) {
                HomeTabPresenter.this.navHost.getActionListener().onShowTabs();
            }
        }

        @Override
        public void onForward() {
            HomeTabPresenter.this.weatherAdDelegate.pauseAdIfPlaying();
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getActionListener() != null) {
                // Passes the flag last set by enableTabs (true) or disableTabs (false); it is
                // false before either runs.
                HomeTabPresenter.this.navHost.getActionListener().onNavigate(HomeTabPresenter.this.tabDelegate.expanded);
            }
        }
    };
    private BottomNavBarLayout bottomNavBar;
    private SettingsManager.SettingListener privateTagListener = new SettingsManager.SettingListener() {
        @Override
        public void onSettingChanged(Boolean value) {
            // The callback's value is ignored, and the incognito state is read again from
            // SettingsManager.
            boolean incognito = SettingsManager.getInstance().isIncognito();
            if (HomeTabPresenter.this.bottomNavBar != null) {
                HomeTabPresenter.this.bottomNavBar.setIncognitoIconVisible(incognito);
            }
        }
    };
    /**
     * Night-mode flag, read in setupTabBar and updated by setTabVisible.
     */
    private boolean visible;
    private SettingsManager.SettingListener downloadHintListener = new SettingsManager.SettingListener() {
        @Override
        public void onSettingChanged(Boolean value) {
            HomeTabPresenter.this.refreshFromSettings();
        }
    };
    /**
     * 0 until attachToContainer runs, and 3 after that.
     */
    private int selectedTab;

    @Subscribe
    public void onOpenMenuPopEvent(OpenMenuPopEvent openMenuPopEvent) {
    }

    public int getSelectedTab() {
        return this.selectedTab;
    }

    public HomeTabPresenter(BottomNavBarLayout bottomNavBarLayout) {
        this.bottomNavBar = bottomNavBarLayout;
    }

    public void updateTabLayout(int x, int y) {
        if (this.bottomNavBar != null) {
            this.bottomNavBar.setRippleCoordinates(x, y);
        }
    }

    public void notifyHostRefresh() {
        if (this.navHost != null && this.navHost.getActionListener() != null) {
            this.navHost.getActionListener().onOpenHome();
        }
    }

    public void setupTabBar(Context context) {
        this.context = context;
        // The night-mode setting is read here and passed to both controllers as they are built.
        this.visible = SettingsManager.getInstance().isNightMode();
        // Width 0, MATCH_PARENT height and weight 1, so items share the row equally; both
        // controllers receive this same params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        this.tabDelegate.createTabLayout(context, layoutParams, this.bottomBarListener, this.visible);
        // bottomNavBar must be non-null here because getTabContainer is called without a check.
        this.tabBar = new BottomBarController(context, this.bottomNavBar.getTabContainer(), layoutParams, this.tabListener, this.visible);
    }

    /**
     * Must be paired with unregister, which removes these same listener instances from the same
     * five sources.
     */
    public void register() {
        BusProvider.getInstance().register(this);
        ObserverHub.getInstance().addObserver(this);
        FeedBackHintManager.getInstance().addObserver(this);
        SettingsManager.getInstance().addListener("tag_private", this.privateTagListener);
        SettingsManager.getInstance().addListener("tag_download_hint", this.downloadHintListener);
    }

    public void unregister() {
        ObserverHub.getInstance().deleteObserver(this);
        FeedBackHintManager.getInstance().deleteObserver(this);
        BusProvider.getInstance().unregister(this);
        SettingsManager.getInstance().removeListener("tag_private", this.privateTagListener);
        SettingsManager.getInstance().removeListener("tag_download_hint", this.downloadHintListener);
    }

    public void setTabVisible(boolean nightMode) {
        this.visible = nightMode;
        this.tabDelegate.setTabLocked(nightMode);
        if (this.tabBar != null) {
            this.tabBar.setNightMode(nightMode);
        }
    }

    @Subscribe
    public void onBottombarChangeEvent(BottomBarEvent bottomBarEvent) {
        // tabBar has no null check, so this event requires setupTabBar to have run already.
        this.tabBar.refreshItems();
    }

    public void attachHost(HomeUiManager.HomeBridge host) {
        this.navHost = host;
        // Hands navListener to the host, so host state changes drive the bar and the menu.
        host.setDataSource(this.navListener);
        // The id is ignored; this call reattaches the tab layout and sets selectedTab to 3.
        onSelectedTabChanged(this.tabBar.getFirstItemId());
        // Syncs the menu-hint state as soon as a host is attached.
        refreshFromSettings();
    }

    public void refreshFromSettings() {
        applyEnabledState(SettingsManager.getInstance().isMenuHintShown());
    }

    public void onSelectedTabChanged(int tabId) {
        this.tabDelegate.attachToContainer();
    }

    /**
     * Pushes the flag into both controllers: as a menu hint on tabBar and through
     * setMenuHintVisible on the tab layout.
     */
    public void applyEnabledState(boolean showMenuHint) {
        if (this.tabBar != null) {
            this.tabBar.setMenuHintShow(showMenuHint);
        }
        if (this.tabDelegate != null) {
            this.tabDelegate.setTabClickable(showMenuHint);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        refreshFromSettings();
    }

    /**
     * Owns the BottomNavBarManager. Every method except attachToContainer does nothing until
     * createTabLayout has run.
     */
    class TabBarDelegate {
        private BottomNavBarManager tabLayout;
        /**
         * Read by onForward; set by enableTabs and disableTabs.
         */
        private boolean expanded;

        TabBarDelegate() {
        }

        private void createTabLayout(Context context, LinearLayout.LayoutParams layoutParams, NavActionListener navActionListener, boolean nightMode) {
            this.tabLayout = new BottomNavBarManager(context, layoutParams, navActionListener, nightMode);
        }

        private void attachToContainer() {
            // Has no null check on tabLayout, so setupTabBar must have run first.
            this.tabLayout.attachToView(HomeTabPresenter.this.bottomNavBar.getTabContainer());
            HomeTabPresenter.this.selectedTab = 3;
        }

        private void onTabsLoaded() {
            if (this.tabLayout != null) {
                this.tabLayout.refreshNavState();
            }
        }

        private void disableTabs() {
            if (this.tabLayout != null) {
                this.tabLayout.refreshForwardState();
            }
            this.expanded = false;
        }

        private void enableTabs() {
            if (this.tabLayout != null) {
                this.tabLayout.showCloseButton();
            }
            this.expanded = true;
        }

        private void hideTabs() {
            if (this.tabLayout != null) {
                this.tabLayout.setMenuSelected(false);
            }
        }

        private void showTabs() {
            if (this.tabLayout != null) {
                this.tabLayout.setMenuSelected(true);
            }
        }

        private void clearTabs() {
            if (this.tabLayout != null) {
                this.tabLayout.refreshTabCount();
            }
        }

        private void setTabEnabled(boolean animating) {
            if (this.tabLayout != null) {
                this.tabLayout.setAnimating(animating);
            }
        }

        private void setTabLocked(boolean nightMode) {
            if (this.tabLayout != null) {
                this.tabLayout.setNightMode(nightMode);
            }
        }

        private void setTabClickable(boolean menuHintVisible) {
            if (this.tabLayout != null) {
                this.tabLayout.setMenuHintVisible(menuHintVisible);
            }
        }

        private void onTabClicked(int x, int y, View view) {
            if (this.tabLayout != null) {
                this.tabLayout.setAnchor(x, y, view);
            }
        }
    }

    /**
     * Holds the HomeMenuAdController, created on first use by getAdView. A visibility listener
     * mirrors the menu's state onto the tab layout's menu selection.
     */
    class WeatherAdHelper {
        private HomeMenuAdController adView;

        public boolean isAdPlaying() {
            HomeMenuAdController adView = getAdView();
            return adView != null && adView.isMenuShowing();
        }

        /**
         * Returns true when it closed a showing menu, so callers such as onHistory can treat the
         * press as used up.
         */
        private boolean pauseAdIfPlaying() {
            HomeMenuAdController adView = getAdView();
            if (adView != null && adView.isMenuShowing()) {
                adView.hideMenu();
                return true;
            }
            return false;
        }

        private void bindAdData(WeatherADNetDataBean weatherADNetDataBean) {
            // Reads the field directly, so nothing happens until another call has created the
            // controller through getAdView.
            if (this.adView != null) {
                this.adView.updateWeatherAd(weatherADNetDataBean);
            }
        }

        private void ensureAdView() {
            // Called only so the controller gets created.
            getAdView();
        }

        private boolean tryPauseAd() {
            HomeMenuAdController adView = getAdView();
            if (adView != null && adView.isMenuShowing()) {
                getAdView().hideMenu();
                return true;
            }
            return false;
        }

        private HomeMenuAdController getAdView() {
            // Returns null when context is unset or is not a BaseActivity; every caller in this
            // class checks for null.
            if (this.adView == null && HomeTabPresenter.this.context != null && (HomeTabPresenter.this.context instanceof BaseActivity)) {
                this.adView = new HomeMenuAdController((BaseActivity) HomeTabPresenter.this.context);
                this.adView.setVisibilityListener(new HomeMenuAdController.VisibilityListener() {
                    @Override
                    public void onMenuVisibilityChanged(boolean show) {
                        if (show) {
                            HomeTabPresenter.this.tabDelegate.showTabs();
                        } else {
                            HomeTabPresenter.this.tabDelegate.hideTabs();
                        }
                    }
                });
            }
            return this.adView;
        }

        private void startAd() {
            HomeMenuAdController adView = getAdView();
            if (adView != null) {
                // Calls the controller's onDestroy, creating the controller first if none exists
                // yet.
                adView.onDestroy();
            }
        }

        private boolean pauseAdIfShowing() {
            // The check and the hide each call getAdView; the method returns true only if the menu
            // was showing.
            if (isAdPlaying()) {
                tryPauseAd();
                return true;
            }
            return false;
        }

        private void onAdDismissed() {
            if (HomeTabPresenter.this.navHost != null && HomeTabPresenter.this.navHost.getActionListener() != null) {
                HomeTabPresenter.this.navHost.getActionListener().onHome();
            }
            // Goes through the outer field, which refers to this same helper instance.
            HomeTabPresenter.this.weatherAdDelegate.toggleAdPlayback();
            HomeTabPresenter.this.refreshFromSettings();
        }

        /**
         * Flips the menu: a showing menu is hidden, and a hidden one is shown.
         */
        private void toggleAdPlayback() {
            HomeMenuAdController adView = getAdView();
            if (adView == null) {
                return;
            }
            if (adView.isMenuShowing()) {
                adView.hideMenu();
            } else {
                adView.showMenu();
            }
        }

        private void setAdMuted(boolean enabled) {
            HomeMenuAdController adView = getAdView();
            if (adView != null) {
                // Forwards the flag as the enabled state of the controller's left button.
                adView.setLeftButtonEnabled(enabled);
            }
        }

        private void setAdVisible(boolean enabled) {
            HomeMenuAdController adView = getAdView();
            if (adView != null) {
                // Forwards the flag as the enabled state of the controller's right button.
                adView.setRightButtonEnabled(enabled);
            }
        }

        public void stopAd() {
            HomeMenuAdController adView = getAdView();
            if (adView != null) {
                adView.onConfigChanged();
            }
        }
    }
}
