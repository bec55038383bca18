/*
 * Error page view that inflates a portrait or landscape layout into itself. It holds a center
 * panel with a refresh action and recolors itself for night mode. Each re-inflation keeps the
 * center panel's visibility and reapplies any non-null page and network messages. A tap on refresh
 * calls retry, which calls the RetryCallback from setCallback only when the network check passes.
 * While the scroll_switch preference is on, touches reaching this view are forwarded to an
 * optional PageSlideTouchListener.
 */
package com.aldenex.view;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.EventReporter;
import com.app.core.NetworkUtils;
import com.app.core.ResourceUtils;
import com.app.core.SettingsManager;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class ErrorPageView extends LinearLayout implements View.OnClickListener {

    private View errorBackground;
    private View errorCenterLayout;
    private TextView refreshText;
    private TextView pageText;
    private TextView netText;
    private ImageView errorIcon;
    /**
     * Applied again on each inflate; false would make refresh INVISIBLE, so it still keeps its
     * space in the layout.
     */
    private boolean refreshVisible = true;
    private String netMessage;
    private String pageMessage;
    private Context context;
    /**
     * Receives down, move and up events from onTouchEvent; it may stay null, and then nothing is
     * forwarded.
     */
    private BrowserWebView.PageSlideTouchListener pageSlideTouchListener;
    private boolean nightMode;

    public ErrorPageView(Context context) {
        super(context);
        this.context = context;
        // Always starts with the portrait layout, whatever the current orientation; updateLayout
        // later chooses by configuration.
        inflateLayout(false);
    }

    /**
     * Depends on inflateLayout having set errorCenterLayout; the constructor guarantees that by
     * inflating first.
     */
    public boolean isCenterShowing() {
        return errorCenterLayout.getVisibility() == VISIBLE;
    }

    public void inflateLayout(boolean isLandscape) {
        boolean isShow = false;
        // Visibility is read before removeAllViews, because the new views replace these
        // references; a VISIBLE panel stays VISIBLE, and on the first call (null) the panel starts
        // GONE.
        if (errorCenterLayout != null && errorCenterLayout.getVisibility() == View.VISIBLE) {
            isShow = true;
        }
        removeAllViews();
        if (isLandscape) {
            LayoutInflater.from(context).inflate(R.layout.not_open_landscape_page, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.not_open_portrait_page, this, true);
        }
        errorBackground = findViewById(R.id.rlayout_404_bg);
        // Focusable and clickable, the background consumes touches that land on it instead of
        // letting them pass on.
        errorBackground.setFocusable(true);
        errorBackground.setClickable(true);
        errorCenterLayout = findViewById(R.id.rlayout_404_bg_center);
        errorCenterLayout.setVisibility(isShow ? VISIBLE : GONE);
        refreshText = findViewById(R.id.tv_404_refresh);
        pageText = findViewById(R.id.tv_404_page);
        netText = findViewById(R.id.tv_404_net);
        errorIcon = findViewById(R.id.error404Icon);
        refreshText.setOnClickListener(this);
        refreshText.setVisibility(refreshVisible ? VISIBLE : INVISIBLE);
        if (pageMessage != null) {
            pageText.setText(pageMessage);
        }
        if (netMessage != null) {
            netText.setText(netMessage);
        }
        // Re-read on every inflate, because freshly inflated views start with the colors from the
        // layout file.
        nightMode = SettingsManager.getInstance().isNightMode();
        setNightMode(nightMode);
    }


    /**
     * The callback runs and the center hides only when NetworkUtils.isEnabled(false) returns
     * true. Otherwise a no-network toast appears and the page stays as it is.
     */
    public void retry() {
        boolean netconnected = NetworkUtils.isEnabled(false);
        if (netconnected) {
            if (callback != null) {
                callback.onRetry();
            }
            // The panel hides once the network is up even when no callback is set.
            errorCenterLayout.setVisibility(GONE);
        } else {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    public void updateLayout(boolean isShow) {
        // Orientations other than landscape or portrait skip re-inflation and keep the current
        // views.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflateLayout(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            inflateLayout(false);
        }
        // The explicit isShow overrides the visibility that inflateLayout carried over.
        if (errorCenterLayout != null) {
            errorCenterLayout.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refreshText) {
            retry();
            // Recorded after every refresh tap, whether or not the network check passed.
            EventReporter.trackEvent("error_refresh");
        }
    }

    private RetryCallback callback;


    public interface RetryCallback {
        void onRetry();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Read on every touch event, so a change to scroll_switch takes effect without recreating
        // the view.
        boolean scrollSwitch = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("scroll_switch", false);
        if (scrollSwitch && pageSlideTouchListener != null) {
            // getAction is compared only with down, move and up, so cancel and other actions are
            // not forwarded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pageSlideTouchListener.onTouchDown(true, event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    pageSlideTouchListener.onTouchMove(event);
                    break;

                case MotionEvent.ACTION_UP:
                    pageSlideTouchListener.onTouchUp(event);
                    break;
            }
        }
        // Forwarding never consumes the event; the return value still comes from the LinearLayout
        // handling.
        return super.onTouchEvent(event);
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes a boxed Boolean, so null throws NullPointerException when unboxed at the if; it also
     * needs inflateLayout to have set the child views.
     */
    public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            errorBackground.setBackgroundColor(context.getResources().getColor(R.color.view_404_page_night));
            pageText.setTextColor(context.getResources().getColor(R.color.tv_404_page_night));
            netText.setTextColor(context.getResources().getColor(R.color.tv_404_net_night));
            errorIcon.setImageResource(R.drawable.error_image_night);
        } else {
            errorBackground.setBackgroundColor(context.getResources().getColor(R.color.B010));
            errorIcon.setImageResource(R.drawable.error_image);
            pageText.setTextColor(context.getResources().getColor(R.color.tv_404_page_day));
            netText.setTextColor(context.getResources().getColor(R.color.tv_404_net_day));
        }

    }

    public void setPageSlideTouchListener(BrowserWebView.PageSlideTouchListener pageSlideTouchListener) {
        this.pageSlideTouchListener = pageSlideTouchListener;
    }
}
