/*
 * Picks a presenter for the weather view's ad slot from the ad type in the response and shows it,
 * or hides the view's ads when no presenter applies. Only types 3 and 4 produce a presenter, and
 * the instance is reused while the type stays the same. The bound view and current presenter
 * persist between calls. Switching between types 3 and 4 hides the old presenter before a new one
 * is made.
 */
package com.app.core;

import android.view.View;
import android.view.ViewGroup;

import com.aldenex.homepages.weather.HomePageWeatherView;
import com.aldenex.homepages.weatherad.model.HomePageADTypeModel;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * 天气广告控制器：根据广告类型选择 Presenter 并管理其展示与关闭
 */
public class WeatherAdController {

    private HomePageWeatherView weatherView;
    private FeedAdPresenter currentPresenter;

    /**
     * A null view is ignored and keeps the earlier binding; missing nested ad fields hide the ads.
     */
    public void bindWeatherAd(HomePageWeatherView view, WeatherADNetDataBean bean) {
        if (view == null) return;
        this.weatherView = view;

        if (bean != null && bean.adAccessTypes != null && bean.adAccessTypes.weather != null) {
            int adType = bean.adAccessTypes.weather.type;
            showAd(adType, bean);
        } else {
            hideWeatherAd();
        }
    }

    private void showAd(int adType, WeatherADNetDataBean bean) {
        // 类型变化时关闭上一个 Presenter
        if (isPresenterMismatch(adType)) {
            releasePresenter();
        }

        // Set even to null, which drops the old presenter; when the mismatch check was false it
        // was not hidden above, and hideWeatherAd covers the view instead.
        currentPresenter = createPresenter(adType);
        if (currentPresenter != null) {
            // 将根容器、广告容器和数据交给 Presenter
            currentPresenter.show(getRootContainer(), getAdContainer(adType), bean);
        } else {
            hideWeatherAd();
        }
    }

    /**
     * Type 2 always yields null; type 4 also needs the recommend_operate_ad preference, default
     * true; type 3 needs none.
     */
    private FeedAdPresenter createPresenter(int adType) {
        if (adType == 2) {
            if (!BooleanPrefs.getBoolean("recommend_operate_ad", true)) {
                return null;
            }
            return null;
        } else if (adType == 4) {
            if (!BooleanPrefs.getBoolean("recommend_operate_ad", true)) {
                return null;
            }
            return (currentPresenter instanceof WeatherAdHolder) ? currentPresenter : new WeatherAdHolder();
        } else if (adType == 3) {
            return (currentPresenter instanceof WeatherAdView) ? currentPresenter : new WeatherAdView();
        }
        return null;
    }

    /**
     * 获取广告容器
     *
     * @param adType 广告类型
     * @return 广告所属容器，无效时 null
     */
    private View getAdContainer(int adType) {
        if (weatherView == null) return null;

        if (adType == 2) {
            return weatherView.getMobileSdkAdContainer();
        } else if (adType == 3 || adType == 4) {
            return weatherView.getOperationAdContainer();
        }
        return null;
    }

    /**
     * 获取根容器
     *
     * @return 根容器
     */
    private ViewGroup getRootContainer() {
        return weatherView;
    }

    private void hideWeatherAd() {
        if (weatherView != null) {
            weatherView.hideAds();
        }
    }

    private void releasePresenter() {
        if (currentPresenter != null && currentPresenter.isShowing()) {
            currentPresenter.hide();
        }
    }

    private boolean isPresenterMismatch(int adType) {
        // Example: a WeatherAdView is current and type 4 arrives, so this returns true and that
        // presenter is hidden.
        if (currentPresenter == null) return false;
        if (adType == 3) return !(currentPresenter instanceof WeatherAdView);
        if (adType == 4) return !(currentPresenter instanceof WeatherAdHolder);
        return false;
    }
}
