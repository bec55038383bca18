package com.app.core;

import android.animation.ObjectAnimator;
import android.app.Activity;

import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * What HomeUiManager hands to the home page parts through its homeUiCallback: the custom home
 * screen, the bottom navigation, the tooltips and dialogs it shows.
 */
public interface HomeUiCallback {
    void setHomeCustomScreenVisibility(int status);

    void showNoImagePopup();

    boolean isHomeSearchActive();

    void removePopupContainer();

    ObjectAnimator createBottomNavAnimator();

    void showAddSelectDialog();

    void showDefaultBrowserTooltip(boolean isNight);

    void setStubsVisibility(int status);

    void setBottomNavAddStates(boolean status);

    void hideRestoreTooltip();

    void showShareDialog(String path);

    boolean isHomeVisible();

    void resetWebSettings(boolean bool);

    boolean isAnyShowing();

    void onDataLoading();

    Activity getActivity();

    void showAd(WeatherADNetDataBean data);

    void setAdLoading(boolean loading);
}
