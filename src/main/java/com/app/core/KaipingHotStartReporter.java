/*
 * Hooks for the hot-start splash flow of SplashLaunchBase. Request, failure, timeout and skip each
 * report two fixed event names to EventReporter, while success and abort post an OpenScreenEvent
 * whose first code differs and whose second code is shared.
 */
package com.app.core;

import com.aldenex.utils.eventmodel.OpenScreenEvent;

/**
 * 功能：热启动闪屏上报器
 */
public class KaipingHotStartReporter extends SplashLaunchBase {

    @Override
    protected void onRequest() {
        EventReporter.reportEvent("kaiping_hotstart_request_baidu");
        EventReporter.reportEvent("kaiping_hotstart_request");
    }

    @Override
    protected void onSuccessEvent() {
        postEvent(new OpenScreenEvent(1001, 2002));
    }

    @Override
    protected void onFailure() {
        EventReporter.reportEvent("kaiping_hotstart_failure");
        EventReporter.reportEvent("kaiping_hotstart_failure_baidu");
    }

    @Override
    protected void onTimeout() {
        EventReporter.reportEvent("kaiping_hotstart_timeout");
        EventReporter.reportEvent("kaiping_hotstart_timeout_baidu");
    }

    @Override
    protected void onSkip() {
        EventReporter.reportEvent("kaiping_hotstart_skip");
        EventReporter.reportEvent("kaiping_hotstart_skip_baidu");
    }

    @Override
    protected void onAbortEvent() {
        postEvent(new OpenScreenEvent(1003, 2002));
    }

    /**
     * Returns the display seconds from the OpenScreenAdManager singleton, read on each call rather
     * than cached.
     */
    @Override
    protected int getSplashType() {
        return OpenScreenAdManager.getInstance().getDisplaySeconds();
    }
}
