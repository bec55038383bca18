/*
 * Drives a full-screen tab switcher laid over the browser's tab group. switchToPortraitAndShow
 * builds a TabListAdapter, mirrors each tab into a SiteTile at the same index, and adds a
 * TabSwitcherPanelLayout to the container. The adapter and panel report user actions back through
 * navigatorListener and panelListener, which close, open or select tabs through the BrowserWindow
 * host and the TabGroup. Hiding goes through hideSwitcher, either directly or via scheduleHide,
 * which waits 300 ms and plays a bottom-bar animation first. Shared services are looked up by
 * string key in BrowserServiceRegistry on each use, and most steps do nothing when a lookup
 * returns null.
 */
package com.aldenex.webframe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.core.BrowserTab;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWindow;
import com.aldenex.HomeUiManager;
import com.app.core.HotWordsView;
import com.app.core.LayoutParamsHolder;
import com.app.core.Logger2;
import com.app.core.SettingsManager;
import com.app.core.SiteTile;
import com.app.core.TabListAdapter;
import com.app.core.UrlChecker;
import com.app.core.ResourceUtils;
import com.app.core.EventReporter;
import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.view.TabSwitcherPanelLayout;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TabSwitcherController {
    /**
     * Maps each tab to the thumbnail view the adapter reported in onBitmapReady, so
     * tabModelListener can redraw it when the tab changes; release clears it.
     */
    public HashMap<BrowserTab, View> tabViews = new HashMap<>();
    /**
     * Set when the switcher was requested while not in portrait; onConfigurationChanged then
     * reopens the switcher once the device reports portrait.
     */
    private boolean restoreOrientationPending;
    private FrameLayout container;
    private TabListAdapter tabNavigator;
    private BrowserWindow activityHost;
    /**
     * True from the moment the panel is added until hideSwitcher or resetNavigationInternal clears
     * it; back presses are consumed while it is set.
     */
    private boolean switcherShown = false;
    /**
     * Non-null only between addSwitcherView and removeSwitcherView, so every use checks for null.
     */
    private TabSwitcherPanelLayout switcherPanel;
    private TabGroup tabModel;
    private boolean tabSwitcherVisible;

    public TabSwitcherController(BrowserWindow activity, FrameLayout container) {
        this.restoreOrientationPending = false;
        this.activityHost = activity;
        this.container = container;
        // The tab group is fetched once here and its listener registered, so thumbnail redraws
        // follow tab changes for the controller's whole life.
        this.tabModel = this.activityHost.getTabController();
        this.tabModel.setListener(this.tabModelListener);
    }

    private void closeTabInternal(BrowserTab tab) {
        if (tab != null && this.activityHost != null) {
            // The current tab goes through closeCurrentTab; any other tab through onTabClosed.
            if (tab == this.activityHost.getActiveTab()) {
                this.activityHost.closeCurrentTab();
            } else {
                this.activityHost.onTabClosed(tab);
            }

        }
    }

    /**
     * Leaves the switcher by reopening the adapter's selected item and clearing switcherShown; the
     * panel itself is not removed here.
     */
    private void resetNavigationInternal() {
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUiManager != null) {
            homeUiManager.setHomeCustomScreenVisibility(0);
        }

        if (this.tabNavigator != null) {
            this.tabNavigator.openItem(this.tabNavigator.getSelectedPosition());
        }

        this.switcherShown = false;
    }

    private void openNewTabAndShow() {
        if (this.activityHost != null) {
            // The homepage URL from settings seeds the new tab; nothing is shown when the host
            // returns no tab.
            BrowserTab newTab = this.activityHost.openNewTab(SettingsManager.getInstance().getHomepageUrl(), false, false, 0);
            if (newTab != null) {
                this.showTab(newTab);
            }
        }

    }

    private void setHomeMode(int mode) {
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUiManager != null) {
            homeUiManager.setHomeCustomScreenVisibility(mode);
        }

    }

    /**
     * Makes a tab current through the host, skipping onTabLoaded when it is already active; for a
     * home-URL tab with the home screen up, the registered homepage view is told to show its empty
     * state.
     */
    private void showTab(BrowserTab newTabItem) {
        if (newTabItem != null && this.activityHost != null) {
            if (newTabItem != this.activityHost.getActiveTab()) {
                this.activityHost.onTabLoaded(newTabItem);
            }
        }

        if (newTabItem != null && UrlChecker.isHomeUrl(newTabItem.getUrl())) {
            HotWordsView view = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
            if (view != null) {
                HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                if (homeUiManager != null && homeUiManager.isHomeShowing()) {
                    view.showEmpty();
                }
            }
        }

    }

    /**
     * Builds the panel around the current adapter, so createTabNavigator must run first; without a
     * registered HomeUiManager no panel is added and the container keeps its visibility.
     */
    private void addSwitcherView() {
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUiManager != null) {
            this.switcherPanel = new TabSwitcherPanelLayout(homeUiManager.homeUiCallback.getActivity(), this.getTabNavigator(), this.panelListener);
            this.container.addView(this.switcherPanel, LayoutParamsHolder.MATCH_WIDTH_PARAMS);
            this.container.setVisibility(View.VISIBLE);
            this.switcherPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called on a looper thread;
     * after 300 ms DelayedHideTask starts the exit animation, which hides the switcher when it
     * ends.
     */
    private void scheduleHide() {
        (new Handler()).postDelayed(new DelayedHideTask(this), 300L);
    }

    /**
     * Keeps a single tab, a fresh homepage tab when the host can open one or else the selected
     * tab, and removes every other tab from both the adapter and the tab group.
     */
    private void closeOtherTabs() {
        if (this.tabModel != null) {
            BrowserTab activeItem = null;
            if (this.activityHost != null) {
                activeItem = this.activityHost.openNewTab(SettingsManager.getInstance().getHomepageUrl(), false, true, 0);
                this.showTab(activeItem);
            }

            // Covers a missing host or a null result from openNewTab; showTab above ignores a null
            // tab.
            if (activeItem == null) {
                activeItem = this.tabModel.getSelected();
            }

            // Tabs to remove are collected first so removing them does not shift the indices the
            // counting loop reads.
            List<BrowserTab> candidates = new LinkedList<>();

            int count;
            count = this.tabModel.getCount();
            for (int i = 0; i < count; ++i) {
                int index = i;
                BrowserTab current = this.tabModel.getTabAt(index);
                if (activeItem != current) {
                    candidates.add(current);
                }
            }

            Iterator<BrowserTab> iterator = candidates.iterator();
            while (iterator.hasNext()) {
                BrowserTab tab = iterator.next();
                if (this.tabNavigator != null) {
                    // Adapter entries are removed by tab id, not by position.
                    this.tabNavigator.removeItemById(tab.getId());
                }

                this.tabModel.remove(tab);
            }
        }

    }

    /*
     * 返回值：true:切换回首页
     * */
    private boolean closeTabAt(int index) {
        boolean needShowHome = false;
        // Keeps the adapter's selection on the same tab: closing at or before the selected index
        // moves the selection back by one, clamped at 0; e.g. with selection 2, closing 1 gives 1
        // and closing 3 leaves 2.
        if (this.tabNavigator != null && index <= this.tabNavigator.getSelectedPosition()) {
            if (this.tabNavigator.getSelectedPosition() > 0) {
                this.tabNavigator.setSelectedPosition(this.tabNavigator.getSelectedPosition() - 1);
            } else {
                this.tabNavigator.setSelectedPosition(0);
            }
        }

        // Only a valid index holding a tab closes anything. The last tab is never left closed: a
        // homepage tab is opened and shown first, then the old one closed, and true is returned so
        // the caller hides the switcher.
        if (index >= 0 && this.tabModel != null && index < this.tabModel.getCount() && this.tabModel.getTabAt(index) != null) {
            BrowserTab closedTab = this.tabModel.getTabAt(index);
            if (this.tabModel.getCount() == 1) {
                BrowserTab lastTab = this.tabModel.getSelected();
                this.openNewTabAndShow();
                this.closeTabInternal(lastTab);
                needShowHome = true;
            } else {
                this.closeTabInternal(this.tabModel.getTabAt(index));
            }

            // The closed tab's thumbnail entry is dropped so tabModelListener no longer redraws
            // it.
            if (this.tabViews != null) {
                this.tabViews.remove(closedTab);
            }
        }

        return needShowHome;
    }

    /**
     * Dismisses any open close-all dialog before detaching the panel, then nulls the field so
     * later listener calls skip the panel.
     */
    private void removeSwitcherView() {
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
            if (this.switcherPanel != null) {
                this.switcherPanel.dismissCloseAllDialog();
                this.switcherPanel.setVisibility(View.INVISIBLE);
                this.container.removeView(this.switcherPanel);
                this.switcherPanel = null;
            }
        }
    }

    /**
     * Drops the adapter, after which the listeners' adapter calls do nothing until
     * createTabNavigator runs again, and empties the thumbnail map.
     */
    public void release() {
        if (this.tabNavigator != null) {
            this.tabNavigator = null;
        }

        if (this.tabViews != null) {
            this.tabViews.clear();
        }
    }

    public boolean isSwitcherShown() {
        return this.switcherShown;
    }

    /**
     * Brings the adapter's item count to the tab count without filling data: 5 tabs and 3 items
     * add 2 empty SiteTile placeholders; 3 tabs and 5 items remove the item at position 0 twice.
     * fillTabInfo supplies the contents afterwards.
     */
    public void syncTabs() {
        if (this.tabModel != null && this.tabModel.getTabs() != null) {
            if (this.tabNavigator != null) {
                if (this.tabNavigator.getItems() == null) {
                    this.tabNavigator.setItems(new ArrayList<>());
                }

                List<BrowserTab> tabModelItems = this.tabModel.getTabs();
                if (tabModelItems.size() > this.tabNavigator.getItemCount()) {
                    for (int i = this.tabNavigator.getItemCount(); i < tabModelItems.size(); ++i) {
                        SiteTile placeHolder = new SiteTile();
                        this.tabNavigator.addItem(placeHolder);
                    }
                } else if (tabModelItems.size() == this.tabNavigator.getItemCount()) {
                    Logger2.debug("Tab", "size == numOfItems");
                } else {
                    for (int i = this.tabNavigator.getItemCount() - tabModelItems.size(); i > 0; --i) {
                        this.tabNavigator.removeItemAt(0);
                    }
                }
            }

        }
    }

    /**
     * Consumes back while the switcher is shown. Only a press arriving while touch is unblocked
     * leaves the switcher, and it blocks touch first so repeated presses are swallowed until
     * onListReady unblocks it.
     */
    public boolean handleBackPress() {
        if (this.switcherShown) {
            if (this.switcherPanel != null && !this.switcherPanel.isBlockTouchEvent()) {
                this.switcherPanel.setBlockTouchEvent(true);
                this.resetNavigationInternal();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards the flag to the panel's applySelectedState; does nothing when no panel is attached.
     */
    public void setTouchBlocked(boolean blocked) {
        if (this.switcherPanel != null) {
            this.switcherPanel.applySelectedState(blocked);
        }

    }

    /**
     * Completes a switchToPortraitAndShow call that was deferred until the rotation to portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.restoreOrientationPending && newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.switchToPortraitAndShow();
        }
    }

    /**
     * Stores the flag and passes it to the adapter's setNightMode; switchToPortraitAndShow passes
     * the host's night mode here, and an adapter created later does not receive it.
     */
    public void setTabSwitcherVisible(boolean visible) {
        this.tabSwitcherVisible = visible;
        if (this.tabNavigator != null) {
            this.tabNavigator.setNightMode(visible);
        }
    }

    /**
     * Called outside portrait, this only requests portrait and waits; in portrait it keeps
     * portrait requested, pauses the active tab, then builds the adapter, applies night mode,
     * fills tile data and adds the panel in that order, since each later step reads the adapter
     * the first creates.
     */
    public void switchToPortraitAndShow() {
        BrowserActivity.HostCallback hosting = BrowserServiceRegistry.getInstance().getService("BrowserActivity_ActivityService", BrowserActivity.HostCallback.class);
        // Without the host activity service nothing happens, not even the orientation request.
        if(hosting == null){
            return;
        }
        if (ResourceUtils.getConfiguration2().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Show the switcher once the rotation to portrait has completed
            this.restoreOrientationPending = true;
            hosting.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Portrait is requested again so the screen stays locked while the switcher is up;
            // hideSwitcher lifts the lock.
            hosting.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (this.restoreOrientationPending) {
                this.restoreOrientationPending = false;
            }

            if (this.activityHost.getActiveTab() != null) {
                this.activityHost.getActiveTab().pause();
            }

            this.createTabNavigator();
            this.setTabSwitcherVisible(hosting.isNightMode());
            this.fillTabInfo();
            this.addSwitcherView();
            this.switcherShown = true;
        }

    }

    /**
     * Copies each tab's id, URL and icon into the tile at the same index, resyncing first when
     * counts differ; tiles for home-URL tabs get no thumbnail or label, others get the tab's
     * snapshot and title.
     */
    public void fillTabInfo() {
        if (this.tabModel != null) {
            if (this.tabModel.getTabs() != null) {
                if (this.tabNavigator != null) {
                    if (this.tabNavigator.getItems() == null || this.tabNavigator.getItemCount() != this.tabModel.getCount()) {
                        Logger2.warn("多标签页的数据没有同步！");
                        syncTabs();
                    }

                    List<BrowserTab> tabModelItems = this.tabModel.getTabs();
                    this.tabNavigator.setSelectedPosition(this.tabModel.getSelectedIndex());

                    for (int index = 0; index < tabModelItems.size(); ++index) {
                        SiteTile navigatorItem = this.tabNavigator.getItem(index);
                        BrowserTab tabModelItem = tabModelItems.get(index);
                        if (navigatorItem != null && tabModelItem != null) {
                            navigatorItem.visitTime = tabModelItem.getId();
                            navigatorItem.address = tabModelItem.getUrl();
                            navigatorItem.favicon = tabModelItem.getIcon();
                            if (UrlChecker.isHomeUrl(tabModelItem.getUrl())) {
                                navigatorItem.thumbnail = null;
                                navigatorItem.label = null;
                            } else {
                                navigatorItem.thumbnail = tabModelItem.getSnapshot();
                                navigatorItem.label = tabModelItem.getTitle();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Hides the switcher only when the bottom-nav animator ends; without a HomeUiManager or an
     * animator the switcher stays up.
     */
    public void playExitAnimation() {
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUiManager != null) {
            Animator animator = homeUiManager.homeUiCallback.createBottomNavAnimator();
            if (animator != null) {
                // The end callback posts to the main looper, so hideSwitcher and the stub
                // visibility change run on the UI thread.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public void run() {
                                TabSwitcherController.this.hideSwitcher();
                                HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                                if (homeUiManager != null) {
                                    homeUiManager.homeUiCallback.setStubsVisibility(0);
                                }

                            }
                        });
                    }
                });
                animator.start();
            }
        }
    }

    public TabListAdapter getTabNavigator() {
        return this.tabNavigator;
    }

    /**
     * Needs both the host activity service and HomeUiManager; if either is missing it returns with
     * the switcher still shown.
     */
    public void hideSwitcher() {
        BrowserActivity.HostCallback hosting = BrowserServiceRegistry.getInstance().getService("BrowserActivity_ActivityService", BrowserActivity.HostCallback.class);
        if(hosting == null){
            return;
        }
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if(homeUiManager == null){
            return;
        }
        this.setHomeMode(0);
        this.release();
        this.removeSwitcherView();
        this.switcherShown = false;
        // The portrait lock set by switchToPortraitAndShow is relaxed to user orientation unless
        // the home screen is showing.
        if (!homeUiManager.isHomeShowing()) {
            hosting.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Each call replaces the adapter, wires navigatorListener to it and sizes it to the tab count
     * with placeholders.
     */
    public void createTabNavigator() {
        this.tabNavigator = new TabListAdapter();
        this.tabNavigator.setListener(this.navigatorListener);
        this.syncTabs();
    }

    /**
     * Holds the controller through a SoftReference, so a pending post does not keep it strongly
     * reachable; once it has been cleared the task does nothing.
     */
    public static class DelayedHideTask implements Runnable {
        SoftReference<TabSwitcherController> outerRef;

        public DelayedHideTask(TabSwitcherController controller) {
            outerRef = new SoftReference<>(controller);
        }

        @Override
        public void run() {
            TabSwitcherController tabSwitcherController = outerRef.get();
            if (tabSwitcherController != null) {
                tabSwitcherController.playExitAnimation();
            }
        }
    }

    /**
     * Redraws the thumbnail view recorded for a changed tab; tabs without a recorded view are
     * ignored.
     */
    TabGroup.TabGroupListener tabModelListener = new TabGroup.TabGroupListener() {
        @Override
        public void onTabChanged(BrowserTab tab) {
            View view = tabViews.get(tab);
            if (view != null) {
                view.invalidate();
            }
        }
    };

    /**
     * Receives adapter events; its adapter calls check tabNavigator for null, since release may
     * have dropped it.
     */
    TabListAdapter.TabListener navigatorListener = new TabListAdapter.TabListener() {
        @Override
        public void onListReady() {
            // Unblocks panel touch, ending the block set by a back press, tab click or close
            // click.
            HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (homeUiManager != null && isSwitcherShown()) {
                homeUiManager.setHomeCustomScreenVisibility(4);
            }

            if (switcherPanel != null) {
                switcherPanel.setBlockTouchEvent(false);
            }
        }

        @Override
        public void onSwitchingChanged(boolean switched) {
            // When switching completes, all tabs but one are closed and the switcher hides after
            // the delay.
            if (switched) {
                closeOtherTabs();
                scheduleHide();
            }
        }

        @Override
        public void onCloseClicked(View containerView, final int position) {
            if (containerView == null) {
                return;
            }

            if (switcherPanel != null) {
                switcherPanel.setBlockTouchEvent(true);
            }

            // Fades the tile to transparent while panel touch stays blocked; the adapter closes
            // the item only after the fade ends, posted to the main looper.
            containerView.animate().alpha(0f).setListener(
                    new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        @Override
                        public void run() {
                            if (tabNavigator != null) {
                                tabNavigator.closeItem(position);
                            }

                        }
                    });
                }
            });
        }

        @Override
        public void onTabClicked(int position) {
            // Blocks touch and resets home mode before the adapter opens the tapped item.
            if (switcherPanel != null) {
                switcherPanel.setBlockTouchEvent(true);
            }
            setHomeMode(0);
            if (tabNavigator != null) {
                tabNavigator.openItem(position);
            }
        }

        @Override
        public void onTabSelectedAt(int position) {
            if (tabNavigator != null) {
                // The event is tracked and the tab shown only when the position differs from the
                // selection and lies inside the tab group; the switcher is then hidden whatever
                // the position.
                if (position != tabNavigator.getSelectedPosition()) {
                    EventReporter.trackEvent("navbar_changewindow");
                    if (tabModel != null && position >= 0 && position < tabModel.getCount()) {
                        tabNavigator.setSelectedPosition(position);
                        TabSwitcherController.this.showTab(tabModel.getTabAt(position));
                    }
                }
            }
            TabSwitcherController.this.hideSwitcher();
        }

        @Override
        public void onTabRemoved() {
            // Resets home mode and brings back the panel's control bar after an item is removed.
            setHomeMode(0);
            if (switcherPanel != null) {
                switcherPanel.showControlBar();
            }
        }

        @Override
        public void onBitmapReady(int position, ImageView thumbnailView) {
            // Records the thumbnail view for the tab at this position, ignoring positions outside
            // the tab group, so later tab changes can invalidate it.
            if (tabModel != null && position >= 0 && position < tabModel.getCount()) {
                if (tabModel.getTabAt(position) != null) {
                    tabViews.put(tabModel.getTabAt(position), thumbnailView);
                }
            }
        }
    };

    /**
     * Handles the panel's buttons and close actions, routing them through the adapter or the tab
     * helpers above.
     */
    TabSwitcherPanelLayout.Callback2 panelListener = new TabSwitcherPanelLayout.Callback2() {
        @Override
        public void onReturnToBrowser() {
            resetNavigationInternal();
        }

        @Override
        public void onCloseAllTabs() {
            if (tabNavigator != null) {
                tabNavigator.closeAllItems();
            }

        }

        @Override
        public void onNewTab() {
            // Caps the adapter at 8 items: at 8 or more a toast warns and touch is unblocked
            // without opening a tab; below that a homepage tab opens and the switcher hides after
            // the delay.
            if (tabNavigator != null && tabNavigator.getItemCount() >= 8) {
                CustomToast.showShortResToast(CompatBrowser.getApplication(), R.string.max_tabs_warning);
                if (switcherPanel != null) {
                    switcherPanel.setBlockTouchEvent(false);
                }

            } else {
                openNewTabAndShow();
                scheduleHide();
            }
        }

        @Override
        public void onTabSelected(int position) {
            // Closes the tab at the given position; when closeTabAt replaced the last tab the
            // switcher hides after the delay, otherwise touch is unblocked so the panel stays
            // usable.
            EventReporter.trackEvent("navbar_changewindow_close");
            if (closeTabAt(position)) {
                scheduleHide();
            } else {
                if (switcherPanel != null) {
                    switcherPanel.setBlockTouchEvent(false);
                }
            }
        }

        @Override
        public void onTabsChanged() {
            // Forwards tab-set changes to the HomeUiManager when one is registered.
            HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (homeUiManager != null) {
                homeUiManager.onTabsChanged();
            }
        }
    };
}
