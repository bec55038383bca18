/*
 * Listens on the shared Otto bus for OpenScreenEvent and drives BrowserActivity. It subscribes in
 * the constructor; unregister drops the activity and leaves the bus, so no later event reaches it.
 */
package com.app.core;

import android.os.Handler;

import com.squareup.otto.Subscribe;
import com.aldenex.BrowserActivity;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.OpenScreenEvent;

public class OpenScreenEventHandler {

    private BrowserActivity activity;

    public OpenScreenEventHandler(BrowserActivity activity) {
        this.activity = activity;
        BusProvider.getInstance().register(this);
    }

    public void unregister() {
        activity = null;
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onOpenScreenEvent(final OpenScreenEvent event) {
        // Events are ignored once the activity is finishing or destroyed, or after unregister has
        // set it to null.
        if (activity == null || event == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (event.event) {
            case 1003:
                if (ActivityUtils.isActivityValid(activity)) {
                    activity.handleLogicAfterHideOpenScreen();

                    // The validity check is repeated after the 3000 ms delay because the activity
                    // may have closed meanwhile. No ad is shown when the event came from an ad
                    // click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityUtils.isActivityValid(activity) && !event.isAdClick) {
                                activity.showInsertScreenAd();
                            }
                        }
                    }, 3000);
                }
                break;
            case 1004:
                if (event.tag == 2001 || event.tag == 2005) {
                    if (event.obj != null) {
                        // obj is cast to String without a type check, so any other type throws
                        // ClassCastException here.
                        String url = (String) event.obj;
                        ActivityUtils.openUrl(activity, url);
                    }
                }
                break;
        }
    }
}
