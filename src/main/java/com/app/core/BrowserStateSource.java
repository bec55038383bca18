/*
 * Declares what a browser state provider exposes: zoom live data, title, badge count, resources,
 * visibility.
 */
package com.app.core;

import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;

public interface BrowserStateSource {

    LiveData<ZoomState> getItemsLiveData();

    String getTitle();

    LiveData<Integer> getBadgeCount();

    int getResIdFor(int type);

    boolean isVisible();


}
