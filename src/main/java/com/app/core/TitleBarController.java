/*
 * Controls the browser's fixed title bar inside a given body layout: it finds the container,
 * shadow and immersion stub views, registers a height provider service, and reuses or creates a
 * TitleBar using the host activity from BrowserServiceRegistry. Page-lifecycle callbacks forward
 * to the TitleBar and its NavigationBar, mostly only when the tab reports an error page. Every
 * height change goes through setTitleBarHeight, which records the previous layout height in
 * savedHeight so fullscreen toggles can restore it. Night mode is pushed to the title bar,
 * navigation bar and stub background together.
 */
package com.app.core;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.view.NavigationBarBase;
import com.aldenex.view.TitleBar;
import com.drasavik.instagram.video.downloader.R;

public class TitleBarController {

    private FrameLayout titleBarContainer;
    private View shadowView;
    private View immersionStub;
    private TitleBar titleBar;
    private NavigationBarBase navigationBar;

    /**
     * Container layout height from before the most recent setTitleBarHeight call; it is
     * overwritten by each call and also assigned in setFullscreenMode.
     */
    private int savedHeight;

    public TitleBarController(View browserBodyLayout) {
        titleBarContainer = browserBodyLayout.findViewById(R.id.fixed_titlebar_container);
        shadowView = browserBodyLayout.findViewById(R.id.webview_shadow);
        immersionStub = browserBodyLayout.findViewById(R.id.immersion_bar_stub_web);
        // heightProvider is an instance field initializer, so it is already non-null when
        // registered here; until setupTitleBar assigns titleBar it reports 0.
        BrowserServiceRegistry.getInstance()
                .registerService("BrowserActivity_Addressbarservice", heightProvider);
        // If no activity service is registered, setup returns early and titleBar and navigationBar
        // stay null, which is why the other methods null-check them.
        setupTitleBar();

        StatusBarUtils.setViewBackgroundColor(immersionStub,
                R.color.B010,
                SettingsManager.getInstance().isNightMode());
    }

    /**
     * Supplies the current title bar height to other components.
     */
    public interface HeightProvider extends Service2 {

        int getHeight();
    }

    /**
     * A view that already has a parent cannot be added again without an IllegalStateException, so
     * an attached bar is left where it is.
     */
    private void addTitleBar(TitleBar titleBar) {
        if (titleBar != null && titleBar.getParent() == null) {
            // 避免与该views parent起冲突
            this.titleBarContainer.addView(titleBar);
        }
    }

    /**
     * Also forces the container visible. For example, at height 120, setTitleBarHeight(0) stores
     * 120 in savedHeight and sets 0; a second call before restoring would store 0 instead.
     */
    public void setTitleBarHeight(int height) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = titleBarContainer.getLayoutParams();
            savedHeight = layoutParams.height;
            layoutParams.height = height;
            titleBarContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Container, shadow and immersion stub always change visibility together.
     */
    public void setVisibility(int visibility) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(visibility);
        }

        if (shadowView != null) {
            shadowView.setVisibility(visibility);
        }
        if (immersionStub != null) {
            immersionStub.setVisibility(visibility);
        }
    }

    /**
     * Reports the title bar's laid-out height, which is 0 before layout or when no title bar
     * exists.
     */
    HeightProvider heightProvider = new HeightProvider() {
        @Override public int getHeight() {
            return TitleBarController.this.getTitleBarHeight();
        }
    };

    private void setupTitleBar() {
        BrowserActivity.HostCallback activity = BrowserServiceRegistry.getInstance().getService("BrowserActivity_ActivityService",  BrowserActivity.HostCallback.class);

        if (activity == null) {
            return;
        }

        // Reuse the title bar already held by the container, if any
        if (titleBarContainer.getChildCount() == 1 &&
                titleBarContainer.getChildAt(0) instanceof TitleBar) {
            // The reused bar and its navigation bar take the activity's night mode here; the
            // branch that creates a new bar sets no night mode.
            titleBar = (TitleBar) titleBarContainer.getChildAt(0);
            navigationBar = titleBar.getNavigationBar();
            titleBar.setToNightMode(activity.isNightMode());
            navigationBar.setToNightMode(activity.isNightMode());
        } else {
            // Clearing first leaves the new bar as the container's only child, matching the reuse
            // check above the next time a controller is built on this layout.
            titleBarContainer.removeAllViews();
            titleBar = new TitleBar(activity.getActivity());
            addTitleBar(titleBar);

            navigationBar = titleBar.getNavigationBar();
        }
    }

    public void setNightMode(boolean isNightMode) {
        if (titleBar != null) {
            titleBar.setProgressBarNight(isNightMode);
            titleBar.setToNightMode(isNightMode);

            if (navigationBar != null) {
                navigationBar.setToNightMode(isNightMode);
            }
        }

        StatusBarUtils.setViewBackgroundColor(immersionStub, R.color.B010, isNightMode);
    }

    /**
     * The value is forwarded to the navigation bar's showBlockedCountTip.
     */
    public void setTitleBarProgress(int progress) {
        if (navigationBar != null) {
            navigationBar.showBlockedCountTip(progress);
        }
    }

    /**
     * The URL is forwarded to the navigation bar's showAdsBlockCount.
     */
    public void setTitleBarUrl(String url) {
        if (navigationBar != null) {
            navigationBar.showAdsBlockCount(url);
        }
    }

    public void setTitleBarHidden(boolean isHidden) {
        if (isHidden) {
            if (titleBar != null)
                titleBar.setVisibility(View.GONE);
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setNavigationBarEnabled(boolean visible) {
        if (null != navigationBar) {
            // The flag is passed straight to hideAdsPopup.
            navigationBar.hideAdsPopup(visible);
        }
    }

    public int getTitleBarHeight() {
        int height = 0;
        if (titleBar != null) {
            height = titleBar.getHeight();
        }
        return height;
    }

    /**
     * Returns the container's current layout height rather than measuring anything; this may be a
     * negative MATCH_PARENT or WRAP_CONTENT constant, and it is 0 without a container. Making the
     * container visible is a side effect, and the local savedHeight shadows the field, leaving it
     * unchanged.
     */
    public int measureTitleBarHeight() {
        int savedHeight = 0;
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = titleBarContainer.getLayoutParams();
            savedHeight = layoutParams.height;
        }

        return savedHeight;
    }

    public boolean isTitleBarNotFocused() {
        // Returns false when no title bar exists.
        boolean isNotFocused = titleBar != null && !titleBar.hasFocus();
        return isNotFocused;
    }

    public void setTitleText(String txt) {
        // Null or empty titles are ignored, so the previous title and icon stay.
        if (!TextUtils.isEmpty(txt)) {
            if (navigationBar != null) {
                navigationBar.setTitle(txt);
                navigationBar.showRefreshIcon();
            }
        }
    }

    public void showTitleBar() {
        if (navigationBar != null) {
            navigationBar.setVisibility(View.VISIBLE);
        }
        // The dimension is truncated to whole pixels; setTitleBarHeight also stores the previous
        // height.
        setTitleBarHeight((int) CompatBrowser.getApplication().getResources().getDimension(R.dimen.top_title_bar_hight));
    }

    public void onPageStarted(BrowserTab tab) {
        // Forwarded only for a tab that shows an error page and has a web view.
        if (null != tab
                && tab.isErrorShown()
                && null != tab.getWebView()) {
            if (titleBar != null) {
                titleBar.onPageStarted(tab);
            }
        }
    }

    public void onProgressChanged(BrowserTab tab) {
        if (null != tab
                && tab.isErrorShown()
                && null != tab.getWebView()) {
            if (titleBar != null) {
                titleBar.onProgressComplete(tab);
            }
        }
    }

    public void onPageUpdated(BrowserTab tab) {
        // Unlike the two callbacks above, this one does not require the tab to have a web view.
        if (null != tab
                && tab.isErrorShown()) {
            if (titleBar != null) {
                titleBar.onProgressComplete(tab);
                if (null != navigationBar) {
                    navigationBar.onPageLoaded(tab);
                }
            }
        }
    }

    public void onPageChanged(BrowserTab tab) {
        if (null == tab) {
            return;
        }

        if (tab.isErrorShown()) {
            if (titleBar != null) {
                titleBar.refreshProgress(tab);
            }
        }
    }

    public void onReceivedError(BrowserTab tab, int errorCode, String url) {
        boolean show = true;
        // Host lookup, connect, bad URL, unsupported scheme and file errors skip the refresh; any
        // other code, e.g. ERROR_TIMEOUT, refreshes the progress.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                show = false;
                break;
            case WebViewClient.ERROR_CONNECT:
                show = false;
                break;
            case WebViewClient.ERROR_BAD_URL:
                show = false;
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                show = false;
                break;
            case WebViewClient.ERROR_FILE:
                show = false;
                break;
        }

        if (titleBar != null && show) {
            titleBar.refreshProgress(tab);
        }
    }

    public void showTitleBarForPage(BrowserTab tab) {
        if (titleBar != null) {
            titleBar.bringToFront();
            titleBar.resetProgress();
            // The stop icon is shown only for a blank tab, after the bar is raised and its
            // progress reset.
            if (tab.isBlank()) {
                titleBar.getNavigationBar().showStopIcon();
            }
        }
    }

    public void hideTitleBarFullscreen() {
        // The earlier height is recorded in savedHeight before the fullscreen height is applied.
        setTitleBarHeight((int) CompatBrowser.getApplication().getResources().getDimension(R.dimen.top_title_bar_hight_fullscreen));

        if (navigationBar != null) {
            navigationBar.setVisibility(View.GONE);
        }
    }

    public void setFullscreenMode(boolean isFullscreenMode) {
        // Immersive case: at height 120, entering stores 120 through measureTitleBarHeight and
        // then setTitleBarHeight(0) stores 120 again; leaving restores 120. The other branch
        // relies on setTitleBarHeight(0) alone to save the height and also hides or shows the
        // navigation bar.
        if (SettingsManager.getInstance().isImmersiveFullscreen()) {
            if (isFullscreenMode) {
                savedHeight = measureTitleBarHeight();
                setTitleBarHeight(0);
            } else {
                setTitleBarHeight(savedHeight);
            }
        } else {
            if (isFullscreenMode) {
                setTitleBarHeight(0);
                if (navigationBar != null) {
                    navigationBar.setVisibility(View.GONE);
                }
            } else {
                setTitleBarHeight(savedHeight);
                if (navigationBar != null) {
                    navigationBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onPageLoading(BrowserTab tab) {
        if (null != navigationBar) {
            navigationBar.onTitleUpdated(tab);
        }

        // The title is updated before progress, and onPageChanged ignores a null tab.
        onPageChanged(tab);
    }

    public void onPageLoaded(BrowserTab tab) {
        if (tab != null) {
            // Night mode is set to true on every loaded tab, whatever the current setting.
            tab.setNightMode(true);
        }

        if (null != navigationBar) {
            navigationBar.onTitleUpdated(tab);
        }
    }
}
