/*
 * Runs the browser activity's startup and teardown work, partly through a message handler bound to
 * the activity. startDelayedTasks queues code 2 two seconds out, which later calls
 * onActivityCreated, and queues code 7 to start the clipboard monitor service. scheduleNewIntent
 * queues code 4 so new intents are handled 300 ms later. The handler holds only weak references
 * and drops messages once the activity is gone or finished. release clears the queue before
 * resetting the shared singletons, so no deferred step runs against reset state.
 */
package com.aldenex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.app.core.ActivityUtils;
import com.app.core.AutoLoginManager;
import com.app.core.BrowserPolicy;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWebViewHolder;
import com.app.core.CloudRuleApi;
import com.app.core.CloudRuleManager;
import com.app.core.DefaultBrowserUtils;
import com.app.core.DeviceIds;
import com.app.core.FirstLaunchChecker;
import com.app.core.FirstLaunchHelper;
import com.aldenex.HomeUiManager;
import com.app.core.NoOp;
import com.app.core.NoopHelper;
import com.app.core.ObserverHub;
import com.app.core.OpenAppRouter;
import com.app.core.SettingsManager;
import com.app.core.SessionManager;
import com.app.core.StatusBarHelper;
import com.app.core.AdBlockEngine;
import com.app.core.EventReporter;
import com.app.core.UrlWhitelist;
import com.aldenex.clipboard.MonitorService;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.NavSiteScreenshotCache;
import com.aldenex.switchlist.SwitchListFetcher;
import com.aldenex.update.FeedBackHintManager;
import com.aldenex.utils.ServerRequests;

import java.lang.ref.WeakReference;

public class PageController {

    /**
     * Read by startDelayedTasks for the launch intent and for the status bar call.
     */
    BrowserActivity activity;
    /**
     * Created once in the constructor and shared by startDelayedTasks, scheduleNewIntent and
     * release; onActivityCreated also passes it to the default-browser check.
     */
    UiHandler handler;

    /**
     * Static, so it holds no hidden reference to PageController, and its references are weak, so
     * queued delayed messages do not keep the activity or controller reachable.
     */
    public static class UiHandler extends Handler {
        private WeakReference<BrowserActivity> activityRef;
        private WeakReference<PageController> ownerRef;

        public UiHandler(BrowserActivity activity, PageController owner) {
            // The no-argument Handler constructor binds to the Looper of the thread running the
            // constructor, so messages are handled on that thread.
            super();
            activityRef = new WeakReference<>(activity);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message arriving after the activity was collected or finished is discarded
            // silently, whatever its code.
            BrowserActivity a = activityRef.get();
            if (a == null) return;
            if (a.isActivityFinished()) return;
            // Codes: 1 default-browser prompt, 2 deferred onActivityCreated, 3 controller init and
            // resume, 4 new intent, 7 clipboard monitor service.
            switch (msg.what) {
                case 1:
                    // The home UI manager is looked up by its registry key; if nothing is
                    // registered under that key, the prompt is skipped.
                    HomeUiManager mHomeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                    if (mHomeUiManager != null) {
                        mHomeUiManager.showDefaultBrowserTooltip(a.mIsModeNight);
                    }
                    break;
                case 2:
                    // If the controller has been collected, the deferred initialization does not
                    // run.
                    PageController p = ownerRef.get();
                    if (p != null)
                        p.onActivityCreated(a);
                    break;
                case 3:
                    if (!a.isActivityFinished()) {
                        a.initializeController();
                        if (a.mHomeController != null) {
                            a.mHomeController.onResume();
                        }
                    }
                    break;
                case 4:
                    // msg.obj must be the Intent that scheduleNewIntent stored; any other object
                    // would fail this cast.
                    a.doOnNewIntent((Intent) msg.obj);
                    break;
                case 7:
                    // Uses the application context, so the service start does not depend on the
                    // activity instance.
                    Intent intent = new Intent(CompatBrowser.getApplication(), MonitorService.class);
                    ActivityUtils.startService(CompatBrowser.getApplication(), intent);
                    break;
            }
        }
    }

    PageController(BrowserActivity activity) {
        this.activity = activity;
        handler = new UiHandler(activity, this);
    }

    public void release() {
        // A null token removes every pending message and callback, including a still-queued code 2
        // or 4, so none of them fires after the resets below.
        handler.removeCallbacksAndMessages(null);
        SessionManager.reset();
        AdBlockEngine.resetInstance();
        UrlWhitelist.resetInstance();
        ObserverHub.clear();
        NavSiteScreenshotCache.clearInstance();
        FeedBackHintManager.resetInstance();
        BrowserWebViewHolder.getInstance().destroyWebView();
    }

    /**
     * Reached from message code 2, about two seconds after startDelayedTasks. The first-launch
     * check runs only while the policy is enabled. The login event and token refresh run only for
     * a logged-in session.
     */
    public void onActivityCreated(BrowserActivity activity) {
        if (BrowserPolicy.isEnabled()) {
            FirstLaunchChecker.runFirstLaunchCheck();
        } else {
            NoOp.doNothing();
        }
        EventReporter.initialize();
        OpenAppRouter.refreshAsync();
        // The handler is passed along so this check can post results back to the same queue.
        DefaultBrowserUtils.checkAndNotifyDefaultBrowser(activity.getIntent(), handler);
        CloudRuleManager.initRules();
        if (SessionManager.getInstance().isLoggedIn()) {
            EventReporter.trackEvent("login_open_app");
            new AutoLoginManager().refreshIfExpired();
        }
        FeedBackHintManager.getInstance().checkFeedbackHint();
        NoopHelper.noop();
        ServerRequests.init();
        DeviceIds.startSync(CompatBrowser.getApplication());
        BrowserWebViewHolder.getInstance().onPause();
    }

    public void initLibraries() {
        FirstLaunchHelper.handleLaunch();
        SettingsManager.init();
        Browser.initialize(CompatBrowser.getApplication());
    }

    void startDelayedTasks() {
        // 2 * 1000L is 2000 ms, which gives the two-second deferral of onActivityCreated.
        handler.sendEmptyMessageDelayed(2, 2 * 1000L);
        // Sent without a delay, yet it still runs on a later pass of the looper, not inside this
        // call.
        handler.sendEmptyMessage(7);
        EventReporter.logStartSource(activity.getIntent());
        StatusBarHelper.applyMeizuLightStatusBar(activity);
        SwitchListFetcher.fetch();
        // The warm-up runs only for a logged-in session; the nav tab fetch below runs every time.
        if (SessionManager.getInstance().isLoggedIn()) {
            CloudRuleApi.warmUp();
        }
        CloudRuleApi.fetchNavTabs();
    }

    /**
     * Waits 300 ms before handing the intent to doOnNewIntent; if the handler is null, the intent
     * is dropped.
     */
    void scheduleNewIntent(Intent intent) {
        if (handler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = intent;
            handler.sendMessageDelayed(message, 300L);
        }
    }

}
