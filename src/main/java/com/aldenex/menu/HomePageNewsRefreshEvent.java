package com.aldenex.menu;

import com.aldenex.INoProGuard;

/**
 * Event object carrying one mutable flag, set by the constructor and readable or changeable later
 * through the accessor pair.
 */
public class HomePageNewsRefreshEvent implements INoProGuard {
    private boolean hasRefresh;

    public HomePageNewsRefreshEvent(boolean isRefresh) {
        this.hasRefresh = isRefresh;
    }

    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }
}
