package com.app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.aldenex.utils.BusProvider;

/**
 * Base of the open-screen ads: show() keeps the host activity and the container the ad is drawn
 * in, then showAd() fills it. Events go out on the otto bus, where OpenScreenEventHandler reads
 * them.
 */
public abstract class SplashAd implements BannerHost {
    protected Activity activity;
    protected ViewGroup rootView;
    private boolean showing;

    public abstract void showAd();

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.rootView = container;
        showAd();
    }

    protected boolean isShowing() {
        return showing;
    }

    protected void showSplash() {
        showing = true;
        rootView.setVisibility(View.VISIBLE);
    }

    protected void hideSplash() {
        showing = false;
        rootView.setVisibility(View.GONE);
    }

    /**
     * Called once the ad's image is ready; the splash becomes visible.
     */
    protected void onAdShown() {
        showSplash();
    }

    /**
     * The host may be left only while it is still alive.
     */
    protected boolean canFinish() {
        return activity != null && !activity.isFinishing();
    }

    protected void postEvent(Object event) {
        BusProvider.getInstance().post(event);
    }
}
