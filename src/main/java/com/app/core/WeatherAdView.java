/*
 * Shows an image ad in the home page weather area, built from loaded ad data. onWeatherDataLoaded
 * decides whether to show it: a vip ad always loads, other ads load only while
 * recommend_operate_ad is on (default true), and missing data clears the view. The image loads
 * through ImageLoader, whose callbacks send message 0 on success or 1 on failure through a
 * WeakHandler to handleMessage. Message 0 binds the click listener and message 1 clears the view.
 * loadedUrl holds the last image started, so a repeat load of the same URL is skipped until clear
 * resets it.
 */
package com.app.core;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.weatherad.model.WeatherADModel;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.drasavik.instagram.video.downloader.R;

class WeatherAdView extends FeedAdPresenter implements MessageCallback {
    /**
     * A new handler is created on each valid data load before any image load starts, so the load
     * callbacks find it set.
     */
    private WeakHandler messageHandler;
    /**
     * This is the target that opens on click, and the click handler does nothing while it is
     * empty.
     */
    private String adUrl;
    private String loadedUrl;

    WeatherAdView() {
    }

    private void bindClickListener() {
        if (rootView != null) {
            ImageView imageView = rootView.findViewById(R.id.homepage_weather_ad_iv);
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(adUrl)) {
                            // The home page service may be absent, and the click is still tracked
                            // when it is.
                            HotWordsView hotwordsView = BrowserServiceRegistry.getInstance()
                                    .getService("BrowserActivity_Homepage", HotWordsView.class);
                            if (hotwordsView != null)
                                hotwordsView.showSiteDialog(adUrl, 0);
                            Tracker.trackClick(adUrl);
                            EventReporter.trackEvent("weather_adclick");
                            EventReporter.trackEvent("weather_adclick_" + adUrl);
                        }
                    }
                });
            }


        }
    }

    private void loadAdImage(final String url) {
        // Only a RelativeLayout root is handled, which matches the RelativeLayout.LayoutParams
        // cast in fitImageToContainer.
        if (rootView == null || !(rootView instanceof RelativeLayout)) {
            return;
        }
        final ImageView imageView = rootView.findViewById(R.id.homepage_weather_ad_iv);
        if (imageView == null) return;

        if (TextUtils.isEmpty(url)) {
            clear();
            return;
        }
        // A repeat bind with the same image URL skips reloading. clear() clears loadedUrl so that
        // the next bind loads again.
        if (TextUtils.equals(url, loadedUrl)) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrlWithRequestListener(url, imageView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(1);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                fitImageToContainer(resource, imageView);

                if (messageHandler != null)
                    messageHandler.sendEmptyMessage(0);
                return false;
            }
        }, url.endsWith(".gif"));
        // The URL is recorded when the request starts, not when it succeeds. A failure reaches
        // clear through message 1, which resets it.
        loadedUrl = url;
    }


    /**
     * Resizes the image view to the largest box with the image's aspect ratio that fits inside the
     * root view. For example, a 300x100 root (ratio 3) and a 200x100 image (ratio 2): the root is
     * relatively wider, so width becomes 100*200/100 = 200 and height stays 100. Integer division
     * truncates any fraction.
     */
    private void fitImageToContainer(Drawable resource, ImageView imageView) {
        if (resource == null || imageView == null || rootView == null) {
            return;
        }
        int intrinsicWidth = resource.getIntrinsicWidth();
        int intrinsicHeight = resource.getIntrinsicHeight();
        int width = rootView.getWidth();
        int height = rootView.getHeight();

        // A zero size would make the ratios divide by zero, and the root measures 0 before layout.
        // In that case the view keeps its current size.
        if (intrinsicWidth == 0 || intrinsicHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // 容器的宽高比
        float containerAspectRatio = width * 1.0f / height;
        // 图片的宽高比
        float imageAspectRatio = intrinsicWidth * 1.0f / intrinsicHeight;

        if (containerAspectRatio > imageAspectRatio) {
            width = height * intrinsicWidth / intrinsicHeight;
        } else {
            height = width * intrinsicHeight / intrinsicWidth;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 0 and 1 come only from the image load callbacks, and any other code is ignored.
        switch (msg.what) {
            case 0: {
                bindClickListener();
                break;
            }
            case 1: {
                clear();
                break;
            }
        }

    }

    /**
     * This adds the loadedUrl reset to the superclass clear. It runs for an empty image URL, a
     * failed load, missing data or a disabled setting.
     */
    @Override
    public void clear() {
        super.clear();
        loadedUrl = null;
    }

    @Override
    public void onWeatherDataLoaded(final WeatherADNetDataBean dataBean) {
        // Each object on the path to the ad model must be present, otherwise the ad is cleared.
        if (dataBean != null && dataBean.weather != null && dataBean.weather.data != null) {
            messageHandler = new WeakHandler(this);
            WeatherADModel weather = dataBean.weather.data;
            adUrl = weather.url;
            if (TextUtils.equals(weather.adtype, "vip")) {
                // vip广告直接加载
                loadAdImage(dataBean.weather.data.img);
            } else {
                // 运营广告跟随设置
                boolean isEnable = BooleanPrefs.getBoolean("recommend_operate_ad", true);
                if (isEnable) {
                    loadAdImage(dataBean.weather.data.img);
                } else {
                    clear();
                }
            }
        } else {
            clear();
        }

    }
}
