/*
 * Fills the hot-start hooks of the open-screen ad base. It posts OpenScreenEvent objects tagged
 * 2001 when the views initialize, when the ad is clicked and when the screen goes to main. It
 * reports analytics events for clicks, skips, load failures and each display.
 */
package com.app.core;

import com.aldenex.utils.eventmodel.OpenScreenEvent;

/**
 * 说明: Displays hot start ad screen.
 */
public class HotStartAdScreen extends OpenScreenAdBase {
    @Override
    protected void initAdViews() {
        postEvent(new OpenScreenEvent(1001, 2001));
    }

    @Override
    protected String getAdCachePath() {
        return AdPlacement.getHotOpenScreenId();
    }

    @Override
    protected void onAdClicked() {
        // The click event carries the ad URL, and the same URL is sent with the third click
        // report.
        postEvent(new OpenScreenEvent(1004, 2001, getAdUrl()));
        EventReporter.reportEvent("kaiping_hotstart_click");
        EventReporter.reportEvent("kaiping_hotstart_click_universal");
        EventReporter.reportEvent("kaiping_hotstart_click_universal_url", getAdUrl());
    }

    @Override
    protected void onAdJump() {
        EventReporter.reportEvent("kaiping_hotstart_skip");
        EventReporter.reportEvent("kaiping_hotstart_skip_universal");
    }

    @Override
    protected void goToMain() {
        postEvent(new OpenScreenEvent(1003, 2001));
    }

    @Override
    protected void startCountdown() {
        // Each display stores the current time and raises a stored counter by one, so a count of 2
        // becomes 3, before the display events are reported.
        BooleanPrefs.putLong("hot_open_screen_ad_show_time", System.currentTimeMillis());
        int count = BooleanPrefs.getInt("hot_open_screen_own_ad_count", 0);
        BooleanPrefs.putInt("hot_open_screen_own_ad_count", count + 1);
        EventReporter.reportEvent("kaiping_hotstart_baoguang");
        EventReporter.reportEvent("kaiping_hotstart_baoguang_universal");
        EventReporter.reportEvent("kaiping_hotstart_baoguang_universal_url", getAdUrl());
    }

    @Override
    protected void onAdLoadFailed() {
        EventReporter.reportEvent("kaiping_hotstart_failure_universal");
    }
}
