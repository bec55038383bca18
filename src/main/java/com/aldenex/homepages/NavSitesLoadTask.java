/*
 * Runs on the fragment's executor. It trims the envelope into the fragment's navSites with
 * limitWithAddMore and, if the activity is still ready, posts NavSitesUiUpdate to the UI thread.
 */
package com.aldenex.homepages;

import android.app.Activity;

import com.app.core.ActivityUtils;
import com.app.core.NavSiteUtils;
import com.aldenex.homepages.model.NavSitesEnvelop;

class NavSitesLoadTask implements Runnable {
    NavSitesLoadTask(HomePageMainFragment fragment, NavSitesEnvelop navSitesEnvelop) {
        this.fragment = fragment;
        this.navSitesEnvelop = navSitesEnvelop;
    }

    final HomePageMainFragment fragment;
    final NavSitesEnvelop navSitesEnvelop;

    @Override
    public void run() {
        fragment.navSites = NavSiteUtils.limitWithAddMore(navSitesEnvelop);
        Activity activity = fragment.getActivity();
        if (!ActivityUtils.isActivityReady(activity)) {
            return;
        }
        activity.runOnUiThread(new NavSitesUiUpdate(this));
    }
}
