package com.app.core;

/**
 * Base of the open-screen ads of third-party networks. Their SDKs are not part of the app, so
 * every request ends in the failure path: the request and the failure are reported, then the
 * screen is left as after an abort.
 */
public abstract class SplashLaunchBase extends SplashAd {

    protected abstract void onRequest();

    protected abstract void onSuccessEvent();

    protected abstract void onFailure();

    protected abstract void onTimeout();

    protected abstract void onSkip();

    protected abstract void onAbortEvent();

    /**
     * How many seconds the ad stays up.
     */
    protected abstract int getSplashType();

    @Override
    public void showAd() {
        onRequest();
        onFailure();
        onAbortEvent();
        if (canFinish()) {
            activity.finish();
        }
    }
}
