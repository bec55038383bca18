package com.app.core;

import androidx.lifecycle.LiveData;

/**
 * Read-only view of browser items, title, badge count and visibility for observers.
 */
public interface BrowserStateSource {

    LiveData<BrowserItem> getItemsLiveData();

    String getTitle();

    LiveData<Integer> getBadgeCount();

    int getResIdFor(int type);

    boolean isVisible();


}
