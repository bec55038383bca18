/*
 * Declares the callbacks a weather view implements. These cover its visibility; its content,
 * empty, error and loading states; showing, hiding and clicking the weather ad and its refresh
 * delay; ad and city loading flags; and opening the city selector. It holds no logic, so
 * implementers supply all of the behaviour.
 */
package com.app.core;

import android.view.View;

import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;

/**
 * 天气界面 契约类
 */
public interface WeatherViewContract {
  /**
   * 显示天气界面
   */
  void setWeatherVisible(boolean visible);

  /**
   * 显示/隐藏天气广告
   */
  void setAdState(int state);

  /**
   * 重置一次天气广告的刷新周期
   */
  void resetAdTimer();

  /**
   * 显示天气失败界面
   */
  void showWeatherError();

  /**
   * 显示空天气界面
   */
  void showWeatherEmpty();

  /**
   * 显示正常的天气界面
   */
  void showWeatherContent();

  /**
   * 根据数据刷新天气界面
   */
  void refreshWeatherView();

  /**
   * 显示广告
   */
  void showAd(WeatherADNetDataBean adData);

  /**
   * 隐藏广告
   */
  void hideAd();

  /**
   * 广告点击
   */
  void onAdClicked(int icon,int position, View view);

  /**
   * 是否在广告显示状态
   */
  boolean isAdVisible();

  /**
   * 获取广告位刷新的间隔
   */
  int getAdRefreshDelay();

  void setAdLoading(boolean isLoading);

  void setCityLoading(boolean isLoading);

  void showLoading();

  void hideLoading();

  /**
   * 显示定位城市列表界面
   */
  void showCitySelector();
}
