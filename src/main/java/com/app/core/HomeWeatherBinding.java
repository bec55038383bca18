/*
 * Binds a home weather layout. bind looks up each required child view by resource ID under a root,
 * and the private constructor stores the views in public final fields, so callers reach them
 * without repeated lookups. The url bar subtree is wrapped in its own UrlBarBinding. Any missing
 * view stops binding and raises a NullPointerException naming the absent ID, so a layout edit that
 * drops or renames a required view fails at bind time.
 */
package com.app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.homepages.weather.HomePageWeatherView;
import com.aldenex.view.TemperatureTextView;
import com.drasavik.instagram.video.downloader.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class HomeWeatherBinding {
  /**
   * The root passed to bind, cast to FrameLayout there.
   */
  private final FrameLayout rootView;

  public final TextView airText;

  public final TextView alertText;

  public final TextView areaText;

  public final RelativeLayout areaContainer;

  public final RelativeLayout businessAdLayout;

  public final TextView detailText;

  public final RelativeLayout detailInfoContainer;

  public final View immersionBarStub;

  public final ImageView locationIcon;

  public final TextView setupLocationText;

  public final ImageView temperCircle;

  public final RelativeLayout temperCircleLayout;

  public final ImageView temperSign;

  public final TemperatureTextView temperText;

  public final LinearLayout temperLayout;

  public final RelativeLayout weatherAdLayout;

  public final ImageView weatherAdImage;

  public final RelativeLayout weatherDetailLayout;

  public final RelativeLayout weatherErrorLayout;

  public final RelativeLayout weatherInfoLayout;

  /**
   * Bound from the view with ID top_layout, which reaches the constructor as its topLayout
   * argument.
   */
  public final HomePageWeatherView weatherView;

  public final ImageView topBgAnim;

  /**
   * Nested binding built by UrlBarBinding.bind from the home_urlbar view.
   */
  public final UrlBarBinding urlBarBinding;

  /**
   * Arguments are positional and several share a type, so this order must match the call in bind
   * exactly; swapping two RelativeLayout arguments still compiles but binds the wrong views.
   */
  private HomeWeatherBinding(FrameLayout rootView, TextView airText,
      TextView alertText, TextView areaText, RelativeLayout areaContainer,
      RelativeLayout businessAdLayout, TextView detailText,
      RelativeLayout detailInfoContainer, View immersionBarStub,
      ImageView locationIcon, TextView setupLocationText,
      ImageView temperCircle, RelativeLayout temperCircleLayout,
      ImageView temperSign, TemperatureTextView temperText,
      LinearLayout temperLayout, RelativeLayout weatherAdLayout,
      ImageView weatherAdImage, RelativeLayout weatherDetailLayout,
      RelativeLayout weatherErrorLayout, RelativeLayout weatherInfoLayout,
      HomePageWeatherView topLayout, ImageView topBgAnim,
      UrlBarBinding urlBarBinding) {
    this.rootView = rootView;
    this.airText = airText;
    this.alertText = alertText;
    this.areaText = areaText;
    this.areaContainer = areaContainer;
    this.businessAdLayout = businessAdLayout;
    this.detailText = detailText;
    this.detailInfoContainer = detailInfoContainer;
    this.immersionBarStub = immersionBarStub;
    this.locationIcon = locationIcon;
    this.setupLocationText = setupLocationText;
    this.temperCircle = temperCircle;
    this.temperCircleLayout = temperCircleLayout;
    this.temperSign = temperSign;
    this.temperText = temperText;
    this.temperLayout = temperLayout;
    this.weatherAdLayout = weatherAdLayout;
    this.weatherAdImage = weatherAdImage;
    this.weatherDetailLayout = weatherDetailLayout;
    this.weatherErrorLayout = weatherErrorLayout;
    this.weatherInfoLayout = weatherInfoLayout;
    this.weatherView = topLayout;
    this.topBgAnim = topBgAnim;
    this.urlBarBinding = urlBarBinding;
  }

  /**
   * rootView must be a FrameLayout, or the final cast throws ClassCastException. The method either
   * returns a fully populated binding or throws; it never returns null.
   */
  public static HomeWeatherBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below; only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.home_urlbar;
      View home_urlbar = ViewLookup.findChildViewById(rootView, id);
      // A missing url bar skips the whole block, and since id has not changed yet, the error
      // reports home_urlbar.
      if (home_urlbar != null) {
        // The url bar subtree is bound first, ahead of every weather-view lookup.
        UrlBarBinding urlBarBinding = UrlBarBinding.bind(home_urlbar);
        id = R.id.homepage_top_bg_anim;
        ImageView homepageTopBgAnim = ViewLookup.findChildViewById(rootView, id);
        if (homepageTopBgAnim == null) {
          break missingId;
        }

        id = R.id.homepage_weather_ad;
        RelativeLayout homepageWeatherAd = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherAd == null) {
          break missingId;
        }

        id = R.id.homepage_weather_ad_iv;
        ImageView homepageWeatherAdIv = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherAdIv == null) {
          break missingId;
        }

        id = R.id.homepage_weather_air;
        TextView homepageWeatherAir = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherAir == null) {
          break missingId;
        }

        id = R.id.homepage_weather_alert;
        TextView homepageWeatherAlert = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherAlert == null) {
          break missingId;
        }

        id = R.id.homepage_weather_area;
        TextView homepageWeatherArea = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherArea == null) {
          break missingId;
        }

        id = R.id.homepage_weather_area_container;
        RelativeLayout homepageWeatherAreaContainer = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherAreaContainer == null) {
          break missingId;
        }

        id = R.id.homepage_weather_business_ad_fl;
        RelativeLayout homepageWeatherBusinessAdFl = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherBusinessAdFl == null) {
          break missingId;
        }

        id = R.id.homepage_weather_detail;
        TextView homepageWeatherDetail = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherDetail == null) {
          break missingId;
        }

        id = R.id.homepage_weather_detail_info_container;
        RelativeLayout homepageWeatherDetailInfoContainer = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherDetailInfoContainer == null) {
          break missingId;
        }

        id = R.id.homepage_weather_temper;
        LinearLayout homepageWeatherTemper = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherTemper == null) {
          break missingId;
        }

        id = R.id.homepage_weather_temper_circle;
        ImageView homepageWeatherTemperCircle = ViewLookup.findChildViewById(rootView, id);
        if (homepageWeatherTemperCircle == null) {
          break missingId;
        }

        id = R.id.immersion_bar_stub_home;
        View immersionBarStubHome = ViewLookup.findChildViewById(rootView, id);
        if (immersionBarStubHome == null) {
          break missingId;
        }

        id = R.id.iv_location_icon;
        ImageView ivLocationIcon = ViewLookup.findChildViewById(rootView, id);
        if (ivLocationIcon == null) {
          break missingId;
        }

        id = R.id.rel_homepage_weather_temper_circle;
        RelativeLayout relHomepageWeatherTemperCircle = ViewLookup.findChildViewById(rootView, id);
        if (relHomepageWeatherTemperCircle == null) {
          break missingId;
        }

        id = R.id.rel_weather_error;
        RelativeLayout relWeatherError = ViewLookup.findChildViewById(rootView, id);
        if (relWeatherError == null) {
          break missingId;
        }

        id = R.id.rel_weather_info;
        RelativeLayout relWeatherInfo = ViewLookup.findChildViewById(rootView, id);
        if (relWeatherInfo == null) {
          break missingId;
        }

        id = R.id.temper_sign;
        ImageView temperSign = ViewLookup.findChildViewById(rootView, id);
        if (temperSign == null) {
          break missingId;
        }

        id = R.id.temper_tv;
        TemperatureTextView temperTv = ViewLookup.findChildViewById(rootView, id);
        if (temperTv == null) {
          break missingId;
        }

        id = R.id.top_layout;
        HomePageWeatherView topLayout = ViewLookup.findChildViewById(rootView, id);
        if (topLayout == null) {
          break missingId;
        }

        id = R.id.tv_setup_location;
        TextView tvSetupLocation = ViewLookup.findChildViewById(rootView, id);
        if (tvSetupLocation == null) {
          break missingId;
        }

        id = R.id.weather_detail_layout;
        RelativeLayout weatherDetailLayout = ViewLookup.findChildViewById(rootView, id);
        if (weatherDetailLayout == null) {
          break missingId;
        }

        // Constructor argument order differs from lookup order: homepageWeatherAd is looked up
        // third but is the seventeenth argument.
        return new HomeWeatherBinding((FrameLayout) rootView, homepageWeatherAir, homepageWeatherAlert,
            homepageWeatherArea, homepageWeatherAreaContainer, homepageWeatherBusinessAdFl,
            homepageWeatherDetail, homepageWeatherDetailInfoContainer, immersionBarStubHome, ivLocationIcon,
            tvSetupLocation, homepageWeatherTemperCircle, relHomepageWeatherTemperCircle, temperSign,
            temperTv, homepageWeatherTemper, homepageWeatherAd, homepageWeatherAdIv, weatherDetailLayout,
            relWeatherError, relWeatherInfo, topLayout, homepageTopBgAnim, urlBarBinding);
      }
    }
    // If temper_sign is absent, for example, id still holds R.id.temper_sign here, and the message
    // ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
