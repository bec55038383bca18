/*
 * Home-page search bar that turns taps into either a hot-word jump or the search screen, and
 * records analytics for each tap. onFinishInflate wires the URL text, the left image and the bar
 * itself to onClick, which throttles taps and dispatches by view id before notifying the title-bar
 * listener and posting on the event bus. setHotWordHint stores the hinted hot word's id for
 * openHotWord to look up, and setLocation picks both the analytics event and the night styling.
 */
package com.aldenex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.core.ActivityUtils;
import com.app.core.ResourceUtils;
import com.app.core.BrowserServiceRegistry;
import com.app.core.EventReporter;
import com.aldenex.HomeUiManager;
import com.app.core.LocalServerState;
import com.app.core.HotWordsCache;
import com.app.core.IntBox;
import com.app.core.LoginPromptListener;
import com.aldenex.BrowserActivity;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.utils.BusProvider;
import com.drasavik.instagram.video.downloader.R;

public class NavigationBarHome extends RelativeLayout implements View.OnClickListener {

    protected ImageView qrScanImage;
    protected ImageView urlbarLeftImage;
    protected TextView urlTextView;

    /**
     * Cleared by every openSearch call, even one that is then rejected as a double click.
     */
    public boolean showHotWords = true;
    /**
     * Time in ms of the last accepted openSearch call; it starts at 0, so the first call always
     * passes.
     */
    private long lastSearchClickTime;
    /**
     * Id of the hot word shown as the hint, or -1 when the default hint is shown.
     */
    private long hotWordId;
    private String location;
    private HomeTitleBarListener homeTitleBarListener;

    public NavigationBarHome(Context context) {
        this(context, null);
    }

    public NavigationBarHome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Falls back to openSearch when the bar is not inflated, when the id has no cache entry (for
     * example -1), or when jumpType is neither 1 nor 2. The context must be a BrowserActivity.
     */
    private void openHotWord() {
        if (urlTextView != null) {
            HotWordsEntity hotWordsEntity = HotWordsCache.getInstance().queryById(hotWordId);
            BrowserActivity browserActivity = (BrowserActivity) getContext();
            if (hotWordsEntity == null || browserActivity == null) {
                openSearch();
            } else {
                HotWordsCache.getInstance().markMatchingEntries(hotWordsEntity);
                switch (hotWordsEntity.jumpType) {
                    case 1:
                    case 2:
                        LocalServerState.openHotWord(browserActivity, hotWordsEntity, 2);
                        break;
                    default:
                        openSearch();
                        break;
                }
            }
        } else {
            openSearch();
        }
    }

    /**
     * The dialog is shown, and isMini read, only when both services are registered; otherwise the
     * home-page event is sent. The plain inputurlTtB event is tracked on every accepted call, on
     * top of the location-specific one.
     */
    public void openSearch() {
        showHotWords = false;
        if (isDoubleClick())
            return;
        boolean isMini = false;
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        LoginPromptListener loginPromptListener = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Search",
                LoginPromptListener.class);
        if (null != homeUiManager && null != loginPromptListener) {
            loginPromptListener.showTimedDialog((FragmentActivity) getContext(), false, "", "", hotWordId);
            isMini = homeUiManager.isHomeSearchActive();
        }
        if (TextUtils.equals("video", location)) {
            EventReporter.trackEvent("briefvideo_inputurlTtB");
        } else if (isMini) {
            EventReporter.trackEvent("news_inputurlTtB");
        } else {
            EventReporter.trackEvent("inputurlTtB", "home_page");
        }
        EventReporter.trackEvent("inputurlTtB");
    }

    /**
     * A gap of 1 to 999 ms rejects the call without moving the timestamp, so the window runs from
     * the last accepted call. Example: accepted at 10000, then 10400 gives 400 and is rejected,
     * while 11200 gives 1200 and is stored. A zero or negative gap is accepted.
     */
    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long value = now - lastSearchClickTime;
        if (0 < value && value < 1000) {
            return true;
        }
        lastSearchClickTime = now;
        return false;
    }

    /**
     * A null entry or empty title restores the default hint and sets the id to -1, so openHotWord
     * falls back to search.
     */
    public void setHotWordHint(HotWordsEntity hotWordsEntity) {
        if (urlTextView == null)
            return;
        if (hotWordsEntity == null || TextUtils.isEmpty(hotWordsEntity.title)) {
            urlTextView.setHint(R.string.default_web_title);
            hotWordId = -1;
            return;
        }
        urlTextView.setHint(hotWordsEntity.title);
        hotWordId = hotWordsEntity._id;
    }

    @Override
    public void onClick(View v) {
        // Taps within 200 ms of the previous one skip dispatch, the listener and the bus post.
        if (ActivityUtils.isFastClick(200L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.qr_scan_img:
                if (getContext() == null) {
                    break;
                }
                // Unlike the breaks, this return also skips the listener and the bus post below.
                if (ActivityUtils.isClickLocked()) {
                    return;
                }
                if (getContext() instanceof FragmentActivity) {
                    break;
                }
                break;
            case R.id.urlbar_urltext:
                openSearch();
                break;
            case R.id.urlbar_left:
                openHotWord();
                break;
            // Taps on the bar itself land here, because onFinishInflate registers the view as its
            // own listener.
            default:
                openSearch();
                break;
        }

        if (homeTitleBarListener != null) {
            homeTitleBarListener.onTitleBarClick();
        }
        BusProvider.getInstance().post(new IntBox(1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qrScanImage = (ImageView) this.findViewById(R.id.qr_scan_img);
        urlbarLeftImage = (ImageView) this.findViewById(R.id.urlbar_left);
        urlbarLeftImage.setOnClickListener(this);
        urlTextView = (TextView) this.findViewById(R.id.urlbar_urltext);
        urlTextView.setOnClickListener(this);

        this.setOnClickListener(this);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Call it only after inflation, since the child views are used directly. Only location "home"
     * gets the home background and hint colours; any other value, null included, gets the news
     * style.
     */
    public void setNightMode(Boolean isNight) {
        setSelected(isNight);
        if (TextUtils.equals(location, "home")) {
            setBackgroundResource(R.drawable.home_topbar_home);
            urlTextView.setHintTextColor(ResourceUtils.getColor(isNight ? R.color.search_input_text_color_night : R.color.search_input_text_color_day));
        } else {
            setBackgroundResource(R.drawable.home_topbar);
            urlTextView.setHintTextColor(ResourceUtils.getColor(isNight ? R.color.search_news_input_text_color_night : R.color.search_news_input_text_color_day));
        }
        urlTextView.setTextColor(ResourceUtils.getColor(isNight ? R.color.C031 : R.color.C030));
        urlbarLeftImage.setSelected(isNight);
        qrScanImage.setSelected(isNight);
    }

    public void setOnHomeTitleBarListener(HomeTitleBarListener homeTitleBarListener) {
        this.homeTitleBarListener = homeTitleBarListener;
    }

    public interface HomeTitleBarListener {
        void onTitleBarClick();
    }
}
