/*
 * Drives a browser title bar that shows an animated page-load progress bar and switches the
 * navigation bar between stop and refresh icons. onPageStarted resets the counters and starts a
 * main-looper handler that calls setViewProgress every 20 ms. Each tick moves progress toward
 * targetProgress on a 0 to 1000 scale, and refreshProgress either re-reads the target from the
 * tab's WebView or ends the load. applyProgress pushes the value to the bar and icons, while
 * onProgressComplete and resetProgress force the finished state. Progress, target, step and factor
 * are fields shared by these methods and the handler.
 */
package com.aldenex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserTab;
import com.app.core.BrowserWindow;
import com.app.core.HomeActionClickedEvent;
import com.app.core.EventBusHelper;
import com.aldenex.HomeUiManager;
import com.app.core.HotWordsView;
import com.app.core.SettingsManager;
import com.app.core.UrlChecker;
import com.drasavik.instagram.video.downloader.R;

/**
 * This class represents title bar for browser UI
 */
public class TitleBar extends RelativeLayout {
    public NavigationBarBase getNavigationBar() {
        return navigationBar;
    }

    private NavigationBarBase navigationBar;
    private NumberProgressBar progressBar;
    /**
     * Displayed progress on a 0 to 1000 scale, advanced each tick by setViewProgress and clamped
     * to 1000.
     */
    private int progress = 0;
    /**
     * Value the animation heads toward: WebView progress times ten, or MAX_PROGRESS after a reset,
     * completion or private load; zero means no target has been read yet.
     */
    private int targetProgress = 0;

    /**
     * Set by detachFromParent; once set, a later call made while the view has a parent returns
     * without removing it.
     */
    private boolean detached = false;
    private Animation disappearAnimation;
    /**
     * True from the first in-range applyProgress that shows the bar until the next completion or
     * reset.
     */
    private boolean progressStarted = false;
    /**
     * Increment added per tick, recomputed from the remaining gap each tick, never below 5, and
     * reset to 5 when a page starts.
     */
    private int progressStep;
    private View titleBarView;

    public TitleBar(Context context) {
        super(context, null);

        initView(context);

        // A freshly built view has no parent, so here this only marks it detached.
        detachFromParent();
        setToNightMode(SettingsManager.getInstance().isNightMode());
        if (navigationBar != null) {
            navigationBar.setToNightMode(SettingsManager.getInstance().isNightMode());
        }
    }

    private void initView(Context context) {
        // The ids looked up below must exist in title_bar; navigationBar is used without a null
        // check right after.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        titleBarView = findViewById(R.id.titlebar);
        progressBar = findViewById(R.id.progress);
        navigationBar = findViewById(R.id.urlbar);
        findViewById(R.id.home_action).setOnClickListener(v -> onHomeClick(v));
        navigationBar.setTitleBar(this);
        disappearAnimation = AnimationUtils.loadAnimation(context, R.anim.progressbar_disappear);
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the bar's space in the layout after the
                // fade-out.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private static void onHomeClick(View v) {
        EventBusHelper.postEvent(new HomeActionClickedEvent());
    }

    private void detachFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (detached && parent != null) {
            return;
        }
        detached = true;
        if (null != parent) {
            parent.removeView(this);
        }
    }

    /**
     * Added to the remaining-gap fraction to scale the step: 0.8 for normal tabs, 1.2 for private
     * tabs, 0.9 after a load ends.
     */
    private float progressFactor=0.9f;
    /**
     * Example: progress 0, target 500, step 5, factor 0.9 gives gap fraction 0.5, step max(5 ×
     * 1.4, 5) = 7 and progress 7; with target 0 the fraction is negative, so the step shrinks to
     * its floor of 5.
     */
    private void setViewProgress(BrowserTab tab) {

        float percent = (targetProgress - progress) * 1.0f;
        percent = percent / 1000;
        progressStep = (int) Math.max(progressStep * (percent + progressFactor), 5);
        int newProgress = progress + progressStep;
        // A step is taken whole while it stays below 990, does not pass the target, or the target
        // is already final.
        if (newProgress < MEDIUM_PROGRESS || newProgress <= targetProgress || targetProgress >= 1000) {
            progress = newProgress;
        } else if (progress + progressStep / 2 < MEDIUM_PROGRESS) {
            progress = progress + progressStep / 2;
            progressStep = (int) (0.8 * progressStep);
        }

        if (progress > 1000) {
            progress = 1000;
        }
        refreshProgress(tab);
        // Once progress reaches 990 with a target of 0 or at least 990, the tick chain is stopped
        // and the bar is hidden and zeroed.
        if ((targetProgress == 2000 || targetProgress >= MEDIUM_PROGRESS || targetProgress == 0) && progress >= MEDIUM_PROGRESS) {
            progressHandler.sendFinish();
            progress = 0;
            targetProgress = 0;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forces the finished state: applyProgress with 1000 fills the bar, posts a finish, hides the
     * bar and shows the refresh icon.
     */
    public void onProgressComplete(BrowserTab tab) {
        targetProgress = MAX_PROGRESS;
        progress = MAX_PROGRESS;
        progressStarted = false;
        applyProgress(progress, tab);
        navigationBar.showRefreshIcon();

        HotWordsView homePage = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_Homepage", HotWordsView.class);
        // With a homepage registered and the tab still loading, the bar is hidden and the ticks
        // stopped once more.
        if (progressBar != null && homePage != null && tab.isLoading()) {
            progressBar.setVisibility(View.INVISIBLE);
            progressHandler.sendFinish();
        }
    }

    public void onPageStarted(BrowserTab tab) {
        if(tab == null){
            return;
        }
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        // Home URLs get no animation; the bar is reset and ticking is not started.
        if (homeUiManager != null && UrlChecker.isHomeUrl(tab.getUrl())) {
            resetProgress();
            return;
        } else if (null != progressBar && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progress = 0;
        targetProgress = 0;
        progressStep = 5;

        // Clears pending ticks and finish messages so only one tick chain runs for the new page.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendProgress(tab);
        refreshProgress(tab);
        navigationBar.showStopIcon();
        navigationBar.onPageReset(tab);
    }

    public void applyProgress(int progress, BrowserTab tab) {
        if (null == progressBar || tab == null) {
            return;
        }
        // Values strictly between 0 and 1000 are drawn; the bounds end the load and hide the bar.
        if ((progress > MIN_PROGRESS && progress < MAX_PROGRESS)) {
            if (!progressStarted && tab.isErrorShown()) {
                progressStarted = true;
                progressBar.setVisibility(View.VISIBLE);
                navigationBar.showStopIcon();
            } else if (progressStarted && tab.isErrorShown()) {
                navigationBar.showStopIcon();
                progressBar.setProgress(0);
            }
            progressBar.setProgress(progress);

        } else {
            if (progress <= MIN_PROGRESS) {
                progressBar.setProgress(0);
            } else if (progress >= MAX_PROGRESS) {
                progressBar.setProgress(MAX_PROGRESS);
                progressHandler.sendFinish();
            }
            progressBar.setVisibility(View.INVISIBLE);
            progressStarted = false;
            navigationBar.showRefreshIcon();
        }
    }

    /**
     * Keeps animating only while the tab is loading, has a WebView, reports isErrorShown and
     * matches the window's current URL; otherwise the load is treated as finished.
     */
    public void refreshProgress(BrowserTab tab) {
        BrowserWindow webViewController = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_webview_controller", BrowserWindow.class);
        String currentUrl = null;
        if (webViewController != null) {
            currentUrl = webViewController.getCurrentUrl();
        }
        if (tab != null && tab.getWebView() != null && tab.isErrorShown()
                && TextUtils.equals(tab.getUrl(), currentUrl) && tab.isLoading()) {
            if(tab.isPrivate()){
                if(targetProgress < MAX_PROGRESS) {
                    targetProgress = MAX_PROGRESS;
                }
                progressFactor = 1.2f;
            } else {
                // WebView progress runs 0 to 100, so 45 becomes a target of 450.
                targetProgress = tab.getWebView().getProgress() * 10;
                progressFactor = 0.8f;
            }
            applyProgress(progress,tab);
        } else {
            // The load is over, so any fade-out is cancelled, the state reset and the completion
            // applied before the factor returns to 0.9.
            disappearAnimation.cancel();
            resetProgress();
            onProgressComplete(tab);
            progressFactor=0.9f;
        }
    }


    public void resetProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.INVISIBLE);
            // Raising the target lets a running tick accept any step and meet the finish test once
            // progress reaches 990.
            targetProgress = MAX_PROGRESS;
            navigationBar.showRefreshIcon();
            progressStarted = false;
        }
    }

    public boolean isWebViewLoading() {
        BrowserWindow webViewController = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_webview_controller", BrowserWindow.class);

        // Returns the window's isMenuShowing state, and false when no window service is
        // registered.
        return webViewController != null && webViewController.isMenuShowing();
    }

    public void setProgressBarNight(boolean isNight) {
        if (null != progressBar) {
            progressBar.setReachedBarColor(getResources().getColor(isNight ? R.color.C011 : R.color.launcher_progress_bar));
        }
    }

    public void setToNightMode(boolean isNight) {

        if (isNight) {
            titleBarView.setBackgroundColor(getResources().getColor(R.color.B011));
        } else {
            titleBarView.setBackgroundColor(getResources().getColor(R.color.B010));
        }
    }

    private static final int MAX_PROGRESS = 1000;
    /**
     * Threshold below which ticks move freely and at or above which the animation finishes.
     */
    private static final int MEDIUM_PROGRESS = 990;
    private static final int MIN_PROGRESS = 0;

    /**
     * Bound to the main looper, so ticks and finish messages run on the UI thread.
     */
    ProgressHandler progressHandler = new ProgressHandler(Looper.getMainLooper());

    public class ProgressHandler extends Handler {
        private final int MSG_UPDATE_PROGRESS = 1;
        private final int MSG_FINISH_PROGRESS = 2;
        private long frameDelay = 20;

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each update tick draws one frame and schedules the next in frameDelay ms.
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    BrowserTab tab = (BrowserTab) msg.obj;
                    setViewProgress(tab);
                    Message message = Message.obtain();
                    message.what = MSG_UPDATE_PROGRESS;
                    message.obj = tab;
                    // Removing queued updates before sending keeps at most one tick pending.
                    removeMessages(MSG_UPDATE_PROGRESS);
                    sendMessageDelayed(message, frameDelay);
                    break;
                case MSG_FINISH_PROGRESS:
                    // A finish is queued without delay, so it runs before the next 20 ms tick and
                    // removes it, ending the chain.
                    this.removeMessages(MSG_UPDATE_PROGRESS);
                    break;
                default:
                    break;
            }
        }

        public void sendProgress(BrowserTab tab) {
            if (tab == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_UPDATE_PROGRESS;
            msg.obj = tab;
            sendMessage(msg);
        }

        public void sendFinish() {
            Message msg = Message.obtain();
            msg.what = MSG_FINISH_PROGRESS;
            sendMessage(msg);
        }
    }
}
