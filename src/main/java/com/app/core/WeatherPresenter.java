/*
 * Drives the home-page weather widget. It reads stored weather and ad JSON on a background
 * executor, requests fresh weather by city id or by location, requests ad data for cityCodes, and
 * pushes the results to HomePageWeatherView. Background tasks and network callbacks reach the UI
 * through a main-looper Handler keyed by message codes: 0 applies weather, 1 requests a city, 3
 * shows the ad, 4 notifies the home UI manager, and 5 shows the error view when no weather is
 * held. The network callbacks hold the presenter weakly and write its weather and adData fields
 * directly, and onClick reads those fields.
 */
package com.app.core;

import com.aldenex.utils.ServerRequests;
import com.aldenex.HomeUiManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.weather.ChangeCityBean;
import com.aldenex.homepages.weather.HomePageWeatherView;
import com.aldenex.homepages.weather.Weather;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;

/**
 * 天气运营位数据Presenter
 */
public class WeatherPresenter implements View.OnClickListener {
  private FragmentActivity activity;
  private HomePageWeatherView weatherView;

  private Weather weather;
  String cityCodes = "100-0_200-0_300-0_400-0_500-0";
  private WeatherADNetDataBean adData;

  /**
   * Bound to the main looper, so view updates run on the UI thread whichever thread posted the
   * message.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          if (weatherView != null) {
            // Only a Weather payload is applied. It becomes the presenter's current weather, which
            // onClick and code 5 later read.
            if (msg.obj != null && msg.obj instanceof Weather) {
              Weather weather = (Weather) msg.obj;
              WeatherPresenter.this.weather = weather;
              weatherView.updateWeather(weather);
            }
          }
          break;
        case 1:
          // Code 1 carries a city id string and starts a network request for that city.
          if (msg.obj != null && msg.obj instanceof String) {
            String cityId = (String) msg.obj;
            requestWeatherByCity(cityId);
          }
          break;
        case 3:
          if (weatherView != null) {
            weatherView.showWeatherAd(adData);
          }
          break;
        case 4:
          // Exceptions thrown by the home UI are printed and swallowed, so a broken listener
          // cannot crash the main-thread handler.
          try {
            notifyHomeUiAd();
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 5:
          // The error view is shown only when no weather with a positive updateTime has been
          // applied. For example, after cached weather with updateTime 1000 has been restored, a
          // later failed refresh leaves that data visible.
          boolean haveWeatherData = weather != null && weather.updateTime > 0L;
          if (weatherView != null && !haveWeatherData) {
            weatherView.showErrorView();
          }
          break;
      }
    }
  };


  public WeatherPresenter(FragmentActivity activity, HomePageWeatherView weatherView) {
    this.activity = activity;
    this.weatherView = weatherView;
  }

  /**
   * 通知 HomeUiManager 天气广告变化了
   */
  private void notifyHomeUiAd() {
    // The HomeUiManager is looked up by key in the service registry; if it is absent, nothing
    // happens. The current adData, which may be null, is passed along.
    HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
    if (homeUiManager != null) {
      homeUiManager.homeUiCallback.showAd(adData);
    }
  }

  public void restoreCachedWeather() {
    // Reads the stored JSON off the main thread. Only weather with updateTime above zero is posted
    // as code 0, so a stored entry without a time is ignored.
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        Weather cachedWeather = readCachedWeather();
        if (cachedWeather != null && cachedWeather.updateTime > 0 && handler != null) {
          handler.obtainMessage(0, cachedWeather).sendToTarget();
        }
      }
    });
  }

  public void saveWeatherCache(final Weather weather) {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // fastjson converts the bean to a JSON tree, and its toString gives the stored text. Any
          // failure is printed and the save is dropped.
          Object object = JSON.toJSON(weather);
          BooleanPrefs.putString("weatherContent", object.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 更新切换城市的天气信息
   */
  public void requestWeatherByCity(String cityId) {
    // With no network, no request is made. Code 5 shows the error view unless weather is already
    // held.
    if (!NetworkUtils.isNetworkAvailable(false)) {
      if (handler != null) {
        handler.sendEmptyMessage(5);
      }
      return;
    }
    // The callback keeps cityId so it can tell a city request from a location request, which uses
    // an empty id.
    requestWeatherData(new CityWeatherCallback(this, cityId), cityId);
  }

  public void saveCityId(String cityId) {
    // apply() writes asynchronously. The "CityId" key is later read back by loadSavedCity.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication().getApplicationContext());
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("CityId", cityId);
    editor.apply();
  }

  public void cancelAdRefresh() {
    // Removes any pending debounced home-UI ad notification queued by scheduleAdRefresh.
    if (handler != null && handler.hasMessages(4)) {
      handler.removeMessages(4);
    }
  }

  public WeatherADNetDataBean readCachedAd() {
    // A missing value or an empty string returns null; saveAdData writes an empty string for a
    // null ad. Parse errors and NoSuchFieldError also return null.
    String json = BooleanPrefs.getString("weather_ad_data", null);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      return JSON.parseObject(json, WeatherADNetDataBean.class);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (NoSuchFieldError noSuchFieldError) {
      noSuchFieldError.printStackTrace();
    }
    return null;
  }

  public void onCityChanged(ChangeCityBean cityBean) {
    if(cityBean!=null) {
      // A city chosen from location is stored as the marker "0", which loadSavedCity turns back
      // into a location request. An empty cityId that did not come from location triggers no
      // request and saves nothing.
      if (!TextUtils.isEmpty(cityBean.cityId)) {
        requestWeatherByCity(cityBean.cityId);
      }
      if ("yes".equals(cityBean.fromLocation)) {
        saveCityId("0");
      } else if (!TextUtils.isEmpty(cityBean.cityId)) {
        saveCityId(cityBean.cityId);
      }
    }
  }

  public Weather readCachedWeather() {
    Weather cachedWeather = null;

    try {
      // NoSuchFieldError is an Error, not an Exception, so it and any other Throwable are caught
      // separately. Every failure yields null.
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
      String json = preferences.getString("weatherContent", null);
      if (!TextUtils.isEmpty(json)) {
        cachedWeather = JSON.parseObject(json, Weather.class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (NoSuchFieldError noSuchFieldError) {
      noSuchFieldError.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return cachedWeather;
  }

  /**
   * 获取天气数据
   */
  public void requestWeatherData(AbsCallback callback, String cityId) {
    String url = "";
    // Every request carries the current time in milliseconds as a "timestamp" parameter.
    HttpParams httpParams = new HttpParams("timestamp", "" + System.currentTimeMillis());
    // An empty cityId makes this a location request with a "from" parameter; otherwise it is
    // counted as a city request.
    if (TextUtils.isEmpty(cityId)) {
      httpParams.put("from", "browserApp", new boolean[0]);
      EventReporter.reportEvent("weather_locationrequest");
    } else {
      url = String.format("", cityId);
      EventReporter.reportEvent("weather_cityrequest");
    }
    NetworkRequestHelper.getWithParams(url, httpParams, callback);
  }

 /**
  * Reloads only the stored weather and ad; no network request is made here.
  */
 public void refresh() {
    restoreCachedWeather();
    loadCachedAd();

  }

  /**
   * 缓存广告数据
   */
  public void saveAdData(final WeatherADNetDataBean adData) {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          Object object = JSON.toJSON(adData);
          // If toJSON yields null, an empty string is stored, which readCachedAd reads back as
          // null.
          BooleanPrefs.putString("weather_ad_data", object != null ? object.toString() : "");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void requestAdData() {
    // All cityCodes are sent as one id string, and the response is handled by AdDataCallback.
    ServerRequests.requestWithIds(false, cityCodes, new AdDataCallback(this));
  }

  public void scheduleAdRefresh() {
    // Debounces the home-UI notification, because each call replaces any pending code 4. For
    // example, calls at 0 ms and 500 ms produce a single notification at 1300 ms.
    if (handler.hasMessages(4)) {
      handler.removeMessages(4);
    }
    handler.sendEmptyMessageDelayed(4, 800L);
  }

  public void loadSavedCity() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
    String cityId = preferences.getString("CityId", null);
    // A missing, empty or "0" (chosen from location) saved id falls back to a location-based request.
    if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
      requestWeatherByCity("");
    } else {
      requestWeatherByCity(cityId);
    }
  }


  /**
   * Holds the presenter weakly so a pending request does not keep it alive. If the presenter has
   * been collected, the result is dropped.
   */
  static class CityWeatherCallback extends JsonBeanCallback<Weather> {
    WeakReference<WeatherPresenter> presenterRef;
    private String cityId;

    public CityWeatherCallback(WeatherPresenter presenter, String cityId) {
      this.presenterRef = new WeakReference<WeatherPresenter>(presenter);
      this.cityId = cityId;
    }

    @Override
    public void onError(Response<Weather> response) {
      super.onError(response);
      // Any request error falls through to code 5, which shows the error view only if no weather
      // is held.
      if (presenterRef != null && presenterRef.get() != null && presenterRef.get().handler != null) {
        presenterRef.get().handler.sendEmptyMessage(5);
      }
    }

    @Override
    public void onSuccess(Response<Weather> response) {
      super.onSuccess(response);
      Weather weather = response.body();
      if (weather == null) {
        return;
      }
      if (presenterRef == null || presenterRef.get() == null) {
        return;
      }

      WeatherPresenter presenter = presenterRef.get();

      // The city-specific events are reported only for requests made with a non-empty cityId.
      if (!TextUtils.isEmpty(cityId)) {
        switch (weather.locationState) {
          case 0:
            EventReporter.reportEvent("weather_cityrequest_null");
            break;
          case 1:
            EventReporter.reportEvent("weather_cityrequest_success");
            break;
          case 2:
            EventReporter.reportEvent("weather_cityrequest_fail");
            break;
        }
      }

      // States 0 and 1 are both treated as usable data. The location-success event fires for state
      // 1 whether or not a cityId was given. updateTime is stamped in seconds before the weather
      // is shown and cached.
      switch (weather.locationState) {
        case 0:
        case 1:
          if (weather.locationState == 1) {
            EventReporter.reportEvent("weather_locationrequest_success");
          }
          weather.updateTime = System.currentTimeMillis() / 1000L;
          presenter.weather = weather;
          if (presenter.weatherView != null) {
            presenter.weatherView.updateWeather(weather);
          }
          presenter.saveWeatherCache(weather);
          break;
        case 2:
          EventReporter.reportEvent("weather_locationrequest_fail");
          // When a location request fails, the id of the last stored weather is retried as a city
          // request. That retry carries a non-empty cityId, so another failure cannot start a
          // further fallback and shows the error instead.
          Weather lastWeather = presenter.readCachedWeather();
          if (TextUtils.isEmpty(cityId) && lastWeather != null && !TextUtils.isEmpty(lastWeather.id)) {
            presenter.requestWeatherByCity(lastWeather.id);
          } else if (presenter.handler != null) {
            presenter.handler.sendEmptyMessage(5);
          }
          break;
        // Any unknown locationState shows the error view.
        default:
          if (presenter.handler != null) {
            presenter.handler.sendEmptyMessage(5);
          }
          break;
      }
    }
  }


  static class AdDataCallback extends JsonBeanCallback<WeatherADNetDataBean> {
    WeakReference<WeatherPresenter> presenterRef;

    public AdDataCallback(WeatherPresenter presenter) {
      this.presenterRef = new WeakReference<WeatherPresenter>(presenter);
    }

    @Override
    public void onSuccess(Response<WeatherADNetDataBean> response) {
      super.onSuccess(response);
      WeatherADNetDataBean adData = response.body();
      // A response with stat 0 counts as no ad. The view, the cache and the home UI then all
      // receive null.
      if (adData != null && adData.stat == 0) {
        adData = null;
      }
      if (presenterRef == null || presenterRef.get() == null) {
        return;
      }
      WeatherPresenter presenter = presenterRef.get();
      presenter.adData = adData;
      if (presenter.weatherView != null) {
        presenter.weatherView.showWeatherAd(adData);
      }
      presenter.saveAdData(adData);
      // Each ad response queues the debounced code 4, which forwards adData to the home UI
      // manager.
      presenter.scheduleAdRefresh();
    }
  }


  public void loadCachedAd() {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // adData is assigned on the background thread, and code 3 is then posted so the view reads
        // it on the main thread.
        adData = readCachedAd();
        handler.sendEmptyMessage(3);
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Only clicks on the weather detail layout are handled.
    if (R.id.weather_detail_layout == v.getId()) {
      EventReporter.trackEvent("click_weather");
      HotWordsView hotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
      if (weatherView != null && weatherView.isWeatherShowing()) {
        String weatherUrl = "";
        // When weather content is showing, the URL is formatted only if the current weather has
        // both an id and a pinyin; otherwise an empty string is passed to the site dialog.
        if (weather != null && !TextUtils.isEmpty(weather.id) && !TextUtils.isEmpty(weather.pinyin)) {
          weatherUrl = String.format("", weather.pinyin, weather.id);
        }
        if (hotWordsView != null) {
          hotWordsView.showSiteDialog(weatherUrl, 0);
        }
      } else if (weatherView != null && weatherView.isErrorShowing() && hotWordsView != null) {
        hotWordsView.showSiteDialog("", 0);
      }
    }
  }


}
