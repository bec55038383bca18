package com.app.core;

import android.view.View;
import android.view.ViewGroup;

import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * One kind of weather ad, shown in the container WeatherAdController hands it; WeatherAdHolder
 * and WeatherAdView fill the container from the ad data.
 */
abstract class FeedAdPresenter {
    protected View rootView;
    private boolean showing;

    public void show(ViewGroup root, View container, WeatherADNetDataBean bean) {
        rootView = container;
        showing = true;
        onWeatherDataLoaded(bean);
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        clear();
        showing = false;
    }

    /**
     * Hides the ad container.
     */
    public void clear() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public abstract void onWeatherDataLoaded(WeatherADNetDataBean bean);
}
