package com.aldenex.webframe;

import android.os.Bundle;
import android.webkit.WebView;

import com.app.core.BrowserTab;
import com.app.core.BrowserWindow;
import com.app.core.UrlChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs of one browser window, in order, and which one is selected. It opens new tabs (at
 * most 8), gives a reused tab a fresh web view, and saves and restores the tabs through a Bundle:
 * "positions" holds the tab ids in order, "current" the selected id, and each id its tab's state.
 */
public class TabGroup {
    private static final int MAX_TABS = 8;
    private static final String POSITIONS = "positions";
    private static final String CURRENT = "current";
    private static long nextId = 1;

    /**
     * Told when a tab's snapshot changed, so a view showing it can redraw.
     */
    public interface TabGroupListener {
        void onTabChanged(BrowserTab tab);
    }

    private final BrowserWindow controller;
    private final List<BrowserTab> tabs = new ArrayList<>();
    private int selectedIndex = -1;
    private TabGroupListener listener;

    public TabGroup(BrowserWindow controller) {
        this.controller = controller;
    }

    public long generateTabId() {
        synchronized (TabGroup.class) {
            return nextId++;
        }
    }

    public void setListener(TabGroupListener listener) {
        this.listener = listener;
    }

    public TabGroupListener getListener() {
        return listener;
    }

    public List<BrowserTab> getTabs() {
        return tabs;
    }

    public int getCount() {
        return tabs.size();
    }

    /**
     * True while another tab may still be opened.
     */
    public boolean hasTabs() {
        return tabs.size() < MAX_TABS;
    }

    /**
     * Opens a new tab at the end, in the background, and returns it; null when 8 tabs are open.
     */
    public BrowserTab getLastTab() {
        if (!hasTabs()) {
            return null;
        }
        Tab tab = new Tab(controller, null);
        tabs.add(tab);
        tab.onDetach();
        return tab;
    }

    public BrowserTab getTabAt(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    public BrowserTab getSelected() {
        return getTabAt(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public WebView getWebView() {
        BrowserTab selected = getSelected();
        return selected == null ? null : selected.getWebView();
    }

    /**
     * Makes the tab the selected one: the one selected before goes to the background and this one
     * comes to the foreground.
     */
    public boolean select(BrowserTab tab) {
        BrowserTab current = getSelected();
        if (current == tab) {
            return true;
        }
        if (current != null) {
            current.onDetach();
            selectedIndex = -1;
        }
        if (tab == null) {
            return false;
        }
        selectedIndex = tabs.indexOf(tab);
        tab.showGuide();
        return true;
    }

    /**
     * Gives a reused tab a fresh web view; the old one is destroyed.
     */
    public void add(BrowserTab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getWebView() != null) {
            tab.destroy();
        }
        tab.bindWebView(controller.getTabPanel().getWebView());
        if (getSelected() == tab) {
            tab.showGuide();
        }
    }

    /**
     * Closes the tab and destroys its web view. Removing the selected tab leaves none selected.
     */
    public boolean remove(BrowserTab tab) {
        if (tab == null) {
            return false;
        }
        BrowserTab current = getSelected();
        tabs.remove(tab);
        if (current == tab) {
            tab.onDetach();
            selectedIndex = -1;
        } else {
            selectedIndex = tabs.indexOf(current);
        }
        tab.destroy();
        return true;
    }

    /**
     * True when the only tab left shows the home page.
     */
    public boolean isOnlyHomeTab() {
        return tabs.size() == 1 && UrlChecker.isHomeUrl(tabs.get(0).getUrl());
    }

    /**
     * Stops every page still loading (after a long time in the background).
     */
    public void clearNavigation() {
        for (BrowserTab tab : tabs) {
            WebView webView = tab.getWebView();
            if (webView != null) {
                webView.stopLoading();
            }
        }
    }

    public void destroy() {
        for (BrowserTab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        selectedIndex = -1;
    }

    /**
     * Writes the tabs into outState; nothing is written when there are no tabs.
     */
    public void saveState(Bundle outState) {
        if (tabs.isEmpty()) {
            return;
        }
        long[] ids = new long[tabs.size()];
        int i = 0;
        for (BrowserTab tab : tabs) {
            Bundle tabState = tab.saveState();
            if (tabState != null) {
                ids[i++] = tab.getId();
                outState.putBundle(Long.toString(tab.getId()), tabState);
            } else {
                ids[i++] = -1;
            }
        }
        if (!outState.isEmpty()) {
            outState.putLongArray(POSITIONS, ids);
            BrowserTab current = getSelected();
            outState.putLong(CURRENT, current == null ? -1 : current.getId());
        }
    }

    /**
     * The id of the tab to select after a restore of inState, or -1 when there is nothing to
     * restore.
     */
    public long restoreTabs(Bundle inState, boolean restoreAll) {
        long[] ids = inState == null ? null : inState.getLongArray(POSITIONS);
        if (ids == null) {
            return -1;
        }
        long current = inState.getLong(CURRENT, -1);
        if (hasState(current, inState)) {
            return current;
        }
        for (long id : ids) {
            if (hasState(id, inState)) {
                return id;
            }
        }
        return -1;
    }

    private static boolean hasState(long id, Bundle state) {
        if (id == -1) {
            return false;
        }
        Bundle tabState = state.getBundle(Long.toString(id));
        return tabState != null && !tabState.isEmpty();
    }

    /**
     * Brings back the tabs saved in inState (at most 8) and selects the one with currentId.
     */
    public void restore(Bundle inState, long currentId, boolean restoreIncognito, boolean restoreAll) {
        if (currentId == -1 || inState == null) {
            return;
        }
        long[] ids = inState.getLongArray(POSITIONS);
        if (ids == null) {
            return;
        }
        long maxId = 0;
        for (long id : ids) {
            if (id > maxId) {
                maxId = id;
            }
            Bundle state = inState.getBundle(Long.toString(id));
            if (state == null || state.isEmpty() || !hasTabs()) {
                continue;
            }
            Tab tab = new Tab(controller, state);
            tabs.add(tab);
            if (id == currentId) {
                select(tab);
            }
        }
        synchronized (TabGroup.class) {
            if (nextId <= maxId) {
                nextId = maxId + 1;
            }
        }
        if (selectedIndex == -1 && !tabs.isEmpty()) {
            select(tabs.get(0));
        }
    }
}
