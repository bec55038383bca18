/*
 * Shows a weather ad image inside a RelativeLayout root view. onWeatherDataLoaded receives the
 * data, creates a WeakHandler with this holder as its callback and, unless the
 * recommend_operate_ad preference is off, passes the image URL to loadImage. The image request's
 * listener reports back through that handler: message 0 after a successful load binds the click
 * listener, and message 1 after a failure clears the ad. lastImageUrl holds the URL last requested
 * so the same URL is not fetched twice, and clear resets it.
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
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;

class WeatherAdHolder extends FeedAdPresenter implements MessageCallback {
    private WeakHandler handler;
    private String lastImageUrl;

    /**
     * Skips the request when the URL equals the last one requested, and clears the ad instead when
     * the URL is empty.
     */
    private void loadImage(final String imageUrl) {
        if (rootView == null || !(rootView instanceof RelativeLayout)) {
            return;
        }

        final ImageView imageView = rootView.findViewById(com.drasavik.instagram.video.downloader.R.id.homepage_weather_ad_iv);
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            clear();
            return;
        } else if (TextUtils.equals(imageUrl, lastImageUrl)) {
            return;
        }
        // Do load image with Glide
        rootView.setVisibility(View.VISIBLE);
        // Both callbacks return false, so the image loader still places the drawable into
        // imageView itself; the last argument is true only for URLs ending in lowercase .gif.
        ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrlWithRequestListener(imageUrl, imageView, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (handler != null) {
                    handler.sendEmptyMessage(1); // clear AD , do not show
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                fitImageToContainer(resource, imageView);

                if (handler != null) {
                    handler.sendEmptyMessage(0); // bind clickListener
                }

                return false;
            }
        }, imageUrl.endsWith(".gif"));

        // Set as soon as the request starts, so a repeat of the same URL is ignored while it
        // loads; a failure clears it through message 1, which allows a retry.
        lastImageUrl = imageUrl;
    }

    /**
     * Resizes imageView to fit inside the root view while keeping the drawable's aspect ratio.
     * Example: a 1000x200 root and a 300x100 drawable give ratios 5 and 3, so the height is 200
     * and the width 200*300/100=600. A 300x300 root and a 400x200 drawable give a width of 300 and
     * a height of 150.
     */
    private void fitImageToContainer(Drawable resource, ImageView imageView) {
        if (resource == null || imageView == null || rootView == null) return;

        int drawableWidth, drawableHeight, imageViewWidth, imageViewHeight;
        drawableWidth = resource.getIntrinsicWidth();
        drawableHeight = resource.getIntrinsicHeight();
        imageViewWidth = rootView.getWidth();
        imageViewHeight = rootView.getHeight();

        // A zero size, such as before the root has been laid out, would make the ratio and size
        // divisions below divide by zero, so the view is left unchanged.
        if (drawableWidth == 0 || drawableHeight == 0 || imageViewWidth == 0 || imageViewHeight == 0) {
            return;
        }

        float drawableRatio = (float) drawableWidth / (float) drawableHeight;
        float containerRatio = (float) imageViewWidth / (float) imageViewHeight;
        int finalWidth, finalHeight;

        if (containerRatio > drawableRatio) {
            finalHeight = imageViewHeight;
            finalWidth = imageViewHeight * drawableWidth / drawableHeight;
        } else {
            finalWidth = imageViewWidth;
            finalHeight = imageViewWidth * drawableHeight / drawableWidth;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = finalHeight;
        layoutParams.width = finalWidth;

        imageView.setLayoutParams(layoutParams);
    }

    private void bindClickListener() {
        if (rootView == null) return;

        ImageView imageView = rootView.findViewById(com.drasavik.instagram.video.downloader.R.id.homepage_weather_ad_iv);
        if (imageView == null) return;

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() == null) return;

                // AdClickHandler.onAdClick(false): the ad SDK that took this click is not in the app.
                EventReporter.reportEvent("weather_adclick_xqlm");
            }
        });
    }

    /**
     * Runs the work requested by the image listener: 0 binds the click listener after a load and 1
     * clears the ad after a failure, while other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                bindClickListener();
                break;
            case 1:
                clear();
                break;
        }
    }

    @Override
    public void clear() {
        // Resetting lastImageUrl lets a later call reload the same URL.
        super.clear();
        lastImageUrl = null;
    }

    @Override
    public void onWeatherDataLoaded(WeatherADNetDataBean bean) {
        // 显示天气广告数据
        if (bean == null || bean.weather == null || bean.weather.data == null) {
            clear();
            return;
        }

        // The image listener reads this field when it fires, so a request started earlier reports
        // through the newest handler.
        handler = new WeakHandler(this);
        // The preference defaults to true, so the ad loads unless the preference has been set to
        // false.
        if (BooleanPrefs.getBoolean("recommend_operate_ad", true)) {
            loadImage(bean.weather.data.img);
        } else {
            clear();
        }
    }
}
