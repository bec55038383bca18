/*
 * Shows the home page's weather header: temperature, weather text, city, air-quality label and
 * alert, switching between an info layout and an error layout, with two ad containers, the search
 * bar and a day/night colour scheme. When inflation finishes it creates a WeatherPresenter on the
 * hosting FragmentActivity, looks up the child views and asks the presenter to refresh. Public
 * methods such as updateWeather, showErrorView, showWeatherAd and refreshAds let other code drive
 * the display. While attached to a window it listens for local city-change broadcasts sent by
 * WeatherBridgeForWebView and hands them to the presenter; on detach it unregisters and cancels
 * the presenter's ad refresh.
 */
package com.aldenex.homepages.weather;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.core.ResourceUtils;
import com.app.core.StringUtils2;
import com.app.core.TextViewUtils;
import com.app.core.WeatherAdController;
import com.app.core.WeatherPresenter;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.aldenex.view.NavigationBarHome;
import com.aldenex.view.StateButton;
import com.drasavik.instagram.video.downloader.R;

public class HomePageWeatherView extends RelativeLayout {
    private RelativeLayout weatherInfoLayout;
    private RelativeLayout weatherErrorLayout;
    private ImageView temperSignIcon;
    private TextView temperText;
    private TextView weatherDetailText;
    private TextView areaText;
    private TextView airQualityText;
    private NavigationBarHome navigationBar;
    private StateButton searchButton;
    private ImageView temperCircleIcon;
    private RelativeLayout operationAdContainer;
    private RelativeLayout mobileSdkAdContainer;

    /**
     * Last temperature string given to updateWeather, kept so setNightMode can reapply it; it
     * stays empty until then, which updateTemper ignores.
     */
    private String currentTemp = "";

    private ImageView locationIcon;
    private TextView setupLocationText;

    private TextView alertText;

    private LocalBroadcastManager broadcastManager;
    private WeatherChangeReceiver weatherChangeReceiver;

    private boolean visibleFlag = true;

    public HomePageWeatherView(Context context) {
        super(context);
    }

    public HomePageWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * GONE rather than INVISIBLE, so the hidden container takes no layout space.
     */
    private void hideBusinessAd() {
        if (mobileSdkAdContainer != null) {
            mobileSdkAdContainer.setVisibility(View.GONE);
        }
    }

    private WeatherPresenter weatherPresenter;

    /**
     * Casts the context to FragmentActivity, so this view must be inflated inside such an
     * activity. The presenter is built before bindViews because bindViews registers it as a click
     * listener, and refresh runs only after the views are bound.
     */
    private void initPresenter(Context context) {
        // With no context nothing is bound and weatherPresenter stays null.
        if(context == null) {
            return;
        }
        weatherPresenter = new WeatherPresenter((FragmentActivity) context, this);
        bindViews();
        weatherPresenter.refresh();
    }

    private void hideOperationAd() {
        if (operationAdContainer != null) {
            operationAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 【天气】顶部搜索框的热词
     */
    public void setHotWordsEntity(HotWordsEntity hotWordsEntity) {
        // Does nothing until bindViews has found the navigation bar.
        if (navigationBar != null)
            navigationBar.setHotWordHint(hotWordsEntity);

    }


    /**
     * Looks up every child view by id, so it can only work once inflation has finished.
     */
    private void bindViews() {
        weatherInfoLayout = findViewById(R.id.rel_weather_info);
        weatherErrorLayout = findViewById(R.id.rel_weather_error);
        temperSignIcon = findViewById(R.id.temper_sign);
        temperText = findViewById(R.id.temper_tv);
        weatherDetailText = findViewById(R.id.homepage_weather_detail);
        areaText = findViewById(R.id.homepage_weather_area);
        airQualityText = findViewById(R.id.homepage_weather_air);
        navigationBar = findViewById(R.id.home_urlbar);
        temperCircleIcon = findViewById(R.id.homepage_weather_temper_circle);
        operationAdContainer = findViewById(R.id.homepage_weather_ad);
        mobileSdkAdContainer = findViewById(R.id.homepage_weather_business_ad_fl);
        alertText = findViewById(R.id.homepage_weather_alert);
        locationIcon = findViewById(R.id.iv_location_icon);
        setupLocationText = findViewById(R.id.tv_setup_location);
        weatherDetailLayout = findViewById(R.id.weather_detail_layout);
        // Clicks on the detail area go to weatherPresenter, which must already exist at this
        // point.
        weatherDetailLayout.setOnClickListener(weatherPresenter);
        navigationBar.setLocation("home");
        searchButton = findViewById(R.id.sb_search);

    }

    private RelativeLayout weatherDetailLayout;

    /**
     * Writes the text as given, then parses it only to choose the minus-sign icon: shown when the
     * truncated value is from -99 to -1, hidden for zero, positive values and magnitudes of 100 or
     * more. Example: "-5.7" truncates to -5 and shows the sign; "-0.5" truncates to 0 and hides
     * it; "-120" hides it.
     */
    private void updateTemper(String temperText) {
        // Empty text, such as currentTemp before the first update, or unbound views leave the
        // display as it was.
        if (TextUtils.isEmpty(temperText) || temperSignIcon == null) {
            return;
        }
        try {
            TextViewUtils.setText(this.temperText, temperText);
            float temper = Float.parseFloat(temperText);
            int temp = (int) temper;
            if (Math.abs(temp) >= 100) {
                temperSignIcon.setVisibility(View.GONE);
            } else {
                if (temp < 0) {
                    temperSignIcon.setVisibility(View.VISIBLE);
                } else {
                    temperSignIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A non-numeric value, e.g. "N/A", has the text just written replaced by "--" and the
            // sign hidden.
            e.printStackTrace();
            temperSignIcon.setVisibility(View.GONE);
            TextViewUtils.setText(this.temperText, "--");
        }
    }

    private void setWeatherAlertVisibility(int visibility) {
        if (alertText != null) {
            alertText.setVisibility(visibility);
        }
    }

    public RelativeLayout getMobileSdkAdContainer() {
        return mobileSdkAdContainer;
    }

    public RelativeLayout getOperationAdContainer() {
        return operationAdContainer;
    }

    /**
     * Shows the presenter's cached ad at once when there is one; only when nothing is cached does
     * it ask the presenter to fetch. Without a presenter it does nothing.
     */
    public void refreshAds() {
        WeatherADNetDataBean weatherAdData = null;
        if (weatherPresenter != null) {
            weatherAdData = weatherPresenter.readCachedAd();
        }
        if (weatherAdData == null) {// 本地没有缓存天气广告
            if (weatherPresenter != null) {
                weatherPresenter.requestAdData();
            }
        } else {
            showWeatherAd(weatherAdData);
        }
    }


    /**
     * Collapses both ad containers; nothing in this class makes them visible again, so showing an
     * ad is left to WeatherAdController.
     */
    public void hideAds() {
        hideBusinessAd();
        hideOperationAd();
    }


    /**
     * False before bindViews has run, since the layout is still null.
     */
    public boolean isErrorShowing() {
        return weatherErrorLayout != null && weatherErrorLayout.getVisibility() == VISIBLE;
    }

    /**
     * The info layout becomes INVISIBLE and keeps its space, while showWeatherView makes the error
     * layout GONE; the visibility checks skip calls that would change nothing.
     */
    public void showErrorView() {
        if (weatherInfoLayout != null && weatherInfoLayout.getVisibility() != INVISIBLE) {
            weatherInfoLayout.setVisibility(INVISIBLE);
        }
        if (weatherErrorLayout != null && weatherErrorLayout.getVisibility() != VISIBLE) {
            weatherErrorLayout.setVisibility(VISIBLE);
        }
    }

    public boolean isWeatherShowing() {
        return weatherInfoLayout != null && weatherInfoLayout.getVisibility() == VISIBLE;
    }

    /**
     * Reloads the saved city before requesting ads; weatherPresenter must already have been
     * created by initPresenter.
     */
    public void loadAds() {
        weatherPresenter.loadSavedCity();
        weatherPresenter.requestAdData();
    }

    private WeatherAdController weatherAdHelper;

    /**
     * The controller is created on first use and reused afterwards; it receives this whole view
     * together with the ad data.
     */
    public void showWeatherAd(WeatherADNetDataBean weatherADNetDataBean) {
        if (weatherAdHelper == null) {
            weatherAdHelper = new WeatherAdController();
        }
        weatherAdHelper.bindWeatherAd(this, weatherADNetDataBean);
    }

    public void showWeatherView() {
        if (weatherInfoLayout != null && weatherInfoLayout.getVisibility() != VISIBLE) {
            weatherInfoLayout.setVisibility(VISIBLE);
        }
        if (weatherErrorLayout != null && weatherErrorLayout.getVisibility() != GONE) {
            weatherErrorLayout.setVisibility(GONE);
        }
    }

    /**
     * A null weather changes nothing, so whatever was shown, including the error view, stays.
     * Otherwise it switches to the info layout, fills each field and then hides the alert text;
     * weather.alert itself is not shown here.
     */
    public void updateWeather(Weather weather) {
        if (weather != null) {
            showWeatherView();
            currentTemp = weather.temp;
            updateTemper(currentTemp);
            temperCircleIcon.setVisibility(View.VISIBLE);
            // The description is cut to its first 5 characters, so a 7-character string shows only
            // 5; a missing day1 or empty text keeps the previous description.
            if (weather.day1 != null && !TextUtils.isEmpty(weather.day1.weather)) {
                String detail = weather.day1.weather;
                if (detail != null && detail.length() > 5) {
                    weatherDetailText.setText(weather.day1.weather.substring(0, 5));
                } else {
                    weatherDetailText.setText(weather.day1.weather);
                }

            }
            // The city is cut to 4 characters the same way; a null city is passed to setText
            // unchanged.
            String area = weather.city;
            if (area != null && area.length() > 4) {
                areaText.setText(weather.city.substring(0, 4));
            } else {
                areaText.setText(weather.city);
            }

            if (airQualityText != null) {
                String aqi = weather.aqi;
                // Integer.MIN_VALUE is given as the fallback for parseIntOr and then tested as the
                // unread case.
                int aqiInt = StringUtils2.parseIntOr(aqi, Integer.MIN_VALUE);
                if (aqiInt != Integer.MIN_VALUE) {
                    // Bands are half-open: 49 gives excellent, 50 and 99 give good, 100 slightly
                    // polluted, 299 highly polluted, 300 and above severe; negative values land in
                    // the first band.
                    if (aqiInt < 50) // 优
                    {
                        airQualityText.setText(R.string.weather_air_excellent);
                    } else if (aqiInt < 100) // 良
                    {
                        airQualityText.setText(R.string.weather_air_good);
                    } else if (aqiInt < 150) // 轻微污染
                    {
                        airQualityText.setText(R.string.weather_air_slightly_polluted);
                    } else if (aqiInt < 200) // 中度污染
                    {
                        airQualityText.setText(R.string.weather_air_moderate_pollution);
                    } else if (aqiInt < 300) // 重度污染
                    {
                        airQualityText.setText(R.string.weather_air_highly_pollution);
                    } else if (aqiInt >= 300) // 严重污染
                    {
                        airQualityText.setText(R.string.weather_air_severe_pollution);
                    }
                } else {
                    // An empty or non-integer AQI clears the old label rather than leaving the
                    // previous city's value.
                    airQualityText.setText("");
                }
            }
            if (alertText != null) {
                setWeatherAlertVisibility(GONE);
            }
        }
    }

    /**
     * A new receiver is registered with the application's LocalBroadcastManager on each attach, so
     * city changes from the web bridge arrive only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        weatherChangeReceiver = new WeatherChangeReceiver();
        IntentFilter filter = new IntentFilter(WeatherBridgeForWebView.action_weather_changecity);
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(CompatBrowser.getApplication());
        }
        broadcastManager.registerReceiver(weatherChangeReceiver, filter);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the attach-time registration and stops the presenter's ad refresh before the
        // superclass detaches.
        if (broadcastManager != null && weatherChangeReceiver != null) {
            broadcastManager.unregisterReceiver(weatherChangeReceiver);
        }
        if(weatherPresenter != null) {
            weatherPresenter.cancelAdRefresh();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so presenter creation and view
        // binding start here.
        initPresenter(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Checks the action again, reads the ChangeCityBean extra put by WeatherBridgeForWebView and
     * hands it to the presenter; an intent without the extra passes null.
     */
    private class WeatherChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(WeatherBridgeForWebView.action_weather_changecity, intent.getAction())) {
                ChangeCityBean cityBean = (ChangeCityBean) intent.getSerializableExtra("ChangeCityBean");
                if (weatherPresenter != null) {
                    weatherPresenter.onCityChanged(cityBean);
                }
            }
        }
    }

    /**
     * Reapplies the current temperature, then the colour set; isNight is unboxed for
     * setWeatherTextView, so it must not be null.
     */
    public void setNightMode(Boolean isNight) {
        if (navigationBar != null) {
            navigationBar.setNightMode(isNight);
        }
        updateTemper(currentTemp);
        setWeatherTextView(isNight);

    }

    /**
     * 切换日间/夜间模式时图标、文字颜色切换
     */
    private void setWeatherTextView(boolean isNight) {
        // Each widget is null-checked, so this works before binding; the night branch marks the
        // alert text selected and the day branch clears that.
        if (isNight) {
            if (temperCircleIcon != null)
                temperCircleIcon.setImageResource(R.drawable.weather_round_night);
            if (weatherDetailText != null)
                weatherDetailText.setTextColor(ResourceUtils.getColor(R.color.C011));
            if (temperText != null)
                temperText.setTextColor(ResourceUtils.getColor(R.color.weather_temperature_text_night));
            if (areaText != null)
                areaText.setTextColor(ResourceUtils.getColor(R.color.C011));
            if (airQualityText != null){
                airQualityText.setTextColor(ResourceUtils.getColor(R.color.C011));
                airQualityText.setBackgroundResource(R.drawable.bg_shape_weather_night);
            }

            if (alertText != null) {
                alertText.setTextColor(ResourceUtils.getColor(R.color.C011_e5));
                alertText.setSelected(true);
            }

            if (locationIcon != null)
                locationIcon.setImageResource(R.drawable.weather_location_night);
            // 设置城市显示
            if (setupLocationText != null)
                setupLocationText.setTextColor(ResourceUtils.getColor(R.color.weather_temperature_text_night));
            // All three button states get the same background and stroke colour, so pressed and
            // disabled look the same as normal in each mode.
            if (null != searchButton) {
                searchButton.setNormalBackgroundColor(ResourceUtils.getColor(R.color.B011));
                searchButton.setPressedBackgroundColor(ResourceUtils.getColor(R.color.B011));
                searchButton.setUnableBackgroundColor(ResourceUtils.getColor(R.color.B011));

                searchButton.setNormalStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color_bg));
                searchButton.setPressedStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color_bg));
                searchButton.setUnableStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color_bg));
            }

        } else {
            if (temperCircleIcon != null)
                temperCircleIcon.setImageResource(R.drawable.weather_round_day);
            if (weatherDetailText != null)
                weatherDetailText.setTextColor(ResourceUtils.getColor(R.color.C010));
            if (temperText != null)
                temperText.setTextColor(ResourceUtils.getColor(R.color.weather_temperature_text_day));
            if (areaText != null)
                areaText.setTextColor(ResourceUtils.getColor(R.color.C010));
            if (airQualityText != null){
                airQualityText.setTextColor(ResourceUtils.getColor(R.color.C010));
                airQualityText.setBackgroundResource(R.drawable.bg_shape_weather_day);
            }

            if (alertText != null) {
                alertText.setTextColor(ResourceUtils.getColor(R.color.C010));
                alertText.setSelected(false);
            }

            if (locationIcon != null)
                locationIcon.setImageResource(R.drawable.weather_location);
            if (setupLocationText != null)
                setupLocationText.setTextColor(ResourceUtils.getColor(R.color.search_input_text_color_day));
            if (null != searchButton) {
                searchButton.setNormalBackgroundColor(ResourceUtils.getColor(R.color.B010));
                searchButton.setPressedBackgroundColor(ResourceUtils.getColor(R.color.B010));
                searchButton.setUnableBackgroundColor(ResourceUtils.getColor(R.color.B010));

                searchButton.setNormalStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color));
                searchButton.setPressedStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color));
                searchButton.setUnableStrokeColor(ResourceUtils.getColor(R.color.search_input_stroke_color));
            }

        }

    }


    /**
     * Uses navigationBar without a null check, so call it only after inflation has bound the
     * views.
     */
    public void setOnHomeTitleBarListener(NavigationBarHome.HomeTitleBarListener l) {
        navigationBar.setOnHomeTitleBarListener(l);
    }


}
