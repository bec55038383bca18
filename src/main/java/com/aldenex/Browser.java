/*
 * Holds process-wide startup logic and shared static helpers. BrowserApplication calls
 * onBaseContextAttached first and then onCreate. onCreate stores the Application and a new Browser
 * in static fields inherited from CompatBrowser, and returns early inside the LeakCanary analyzer
 * process. In the main process it also sets up session statistics, broadcast receivers, deep-link
 * callbacks and memory-trim callbacks. Other code reaches a lazily created Timer, a main-thread
 * Handler and two first-launch flags through static methods.
 */
package com.aldenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import butterknife.ButterKnife;

import com.app.core.ActivityUtils;
import com.app.core.EventReporter;
import com.app.core.BrowserPolicy;
import com.app.core.DeepLinkState;
import com.app.core.DeviceIds;
import com.app.core.PlayerSoLoader;
import com.app.core.ResourceCacheTrimmer;
import com.app.core.SearchRequester;
import com.app.core.SessionNotifier;
import com.app.core.SessionManager;
import com.app.core.UpdateDialogHelper;
import com.squareup.leakcanary.LeakCanary;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.downloadprovider.downloads.DownloadReceiver;
import com.aldenex.module.news.NetWorkStateReceiver;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class Browser extends CompatBrowser {

    public static final boolean LOGV_ENABLED = false;
    /**
     * Created on the first runOnMainThread call and reused after that.
     */
    private static Handler mainHandler = null;

    private static final String PLANET_SDK = "planetSdk";
    private static Timer sTimer;
    /**
     * Both flags start true in each new process and change only through their setters.
     * AtomicBoolean makes a value set on one thread visible to readers on any other thread.
     */
    private static AtomicBoolean mIsFirstLaunch = new AtomicBoolean(true);
    private static AtomicBoolean mIsFirstLaunchSinceUpdate = new AtomicBoolean(true);

    /**
     * Returns one shared Timer, creating it on the first call. A Timer runs all its tasks on a
     * single background thread, so a slow task delays every other task scheduled through it.
     */
    public static Timer getTimer() {
        if (sTimer == null) {
            sTimer = new Timer();
        }
        return sTimer;
    }

    /**
     * Registers on sApplication, so it must run after onCreate has stored the Application.
     * onCreate calls it as its last step.
     */
    private static void initActivityLifecycleCallbacks() {
        sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (null == activity) {
                    return;
                }
                if (activity instanceof StartBrowserActivity) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void initAntiCheat(Context context) {
    }

    /**
     * One DownloadReceiver instance is registered twice: once for connectivity,
     * download-notification and shutdown actions, and once for package installs.
     * NetWorkStateReceiver gets its own connectivity filter. All registrations use the Application
     * context, so they last as long as the process.
     */
    private static void initReceiver() {
        IntentFilter appsFliter = new IntentFilter();
        appsFliter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appsFliter.addAction("android.intent.action_START_DOWNLOAD_NOTIFY");
        appsFliter.addAction("android.intent.action_PAUSE_DOWNLOAD_NOTIFY");
        appsFliter.addAction("android.intent.action_DOWNLOAD_PAGER_ACTIVITY");
        appsFliter.addAction(Intent.ACTION_SHUTDOWN);
        // Package-added broadcasts carry a package: URI as their data. A filter without this data
        // scheme would not match them.
        IntentFilter packageFliter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFliter.addDataScheme("package");

        DownloadReceiver receiver = new DownloadReceiver();
        getApplication().registerReceiver(receiver, appsFliter);
        getApplication().registerReceiver(receiver, packageFliter);

        IntentFilter reFliter = new IntentFilter();
        reFliter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        reFliter.addCategory(Intent.CATEGORY_DEFAULT);
        getApplication().registerReceiver(new NetWorkStateReceiver(), reFliter);
    }

    /**
     * The session id is handed to SessionNotifier on every start, even when it is empty. For a
     * logged-in user, the pass id is also reported, or an empty string when there is none. The
     * phone is reported only when it is non-empty. The device uid is fetched last in every case.
     */
    private static void initStatistics(Application application) {
        SessionNotifier.setSessionId(SessionManager.getInstance().getPassId());
        if (SessionManager.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getPassId())) {
                DeviceIds.onClickEvent(SessionManager.getInstance().getPassId());
            } else {
                DeviceIds.onClickEvent("");
            }
            if (!TextUtils.isEmpty(SessionManager.getInstance().getPhone())) {
                DeviceIds.onErrorEvent(SessionManager.getInstance().getPhone());
            }
        }
        DeviceIds.getUid(application.getApplicationContext());
    }

    /**
     * Any exception from CookieSyncManager is printed and swallowed, so a failure here does not
     * stop startup.
     */
    public static void initialize(Application application) {
        try {
            CookieSyncManager.createInstance(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PlayerSoLoader getPlayerSoLoader() {
        return null;
    }

    /**
     * Runs from attachBaseContext, before onCreate. Code that runs between the two can therefore
     * already reach the Application.
     */
    public static void onBaseContextAttached(Application application) {
        sApplication = application;
    }

    public static void onCreate(Application application) {
        sApplication = application;
        // Both static fields are set before the LeakCanary check, so they are filled even in the
        // analyzer process.
        sCompatBrowser = new Browser();
        // The analyzer process stops here and skips all setup below.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        if (BrowserPolicy.isAnalyticsEnabled()) {
            EventReporter.initialize();
        }


        if (ActivityUtils.isMainProcess(application)) {
            Browser.registerComponentCallbacks();
        }

        //发布版本打开
        ButterKnife.setDebug(false);

        // Statistics, receivers and deep-link callbacks run only in the main process.
        // SearchRequester and the lifecycle callbacks below run in every process except the
        // analyzer.
        if (ActivityUtils.isMainProcess(application)) {
            initStatistics(application);
            UpdateDialogHelper.reset();
            initReceiver();
            DeepLinkState deepLinkState = new DeepLinkState();
            deepLinkState.registerCallbacks();

            if (BrowserPolicy.isAnalyticsEnabled()) {
                initAntiCheat(application);
            }
        }
        SearchRequester.setApplication(application);
        initActivityLifecycleCallbacks();
    }

    public static void registerComponentCallbacks() {
        // Returns without registering when no Application has been stored yet.
        if (null == sApplication) {
            return;
        }
        sApplication.registerComponentCallbacks(new ResourceCacheTrimmer());
    }

    /**
     * Always posts to the main looper, even when the caller is already on the main thread. The
     * runnable therefore runs later and never inline.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static boolean isFirstLaunch() {
        return mIsFirstLaunch.get();
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        mIsFirstLaunch.set(firstLaunch);
    }

    public static boolean isFirstLaunchSinceUpdate() {
        return mIsFirstLaunchSinceUpdate.get();
    }

    public static void setFirstLaunchSinceUpdate(boolean isFirstLaunchSinceUpdate) {
        mIsFirstLaunchSinceUpdate.set(isFirstLaunchSinceUpdate);
    }

}
