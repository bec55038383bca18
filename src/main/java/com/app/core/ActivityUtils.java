package com.app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drasavik.lib_base.BaseApp;

import java.util.List;

/**
 * Activity and fragment state checks, guarded starts of activities, services and URLs, tap
 * throttling, and a few app-wide UI and launch flags. The many check names of the callers all
 * come down to isActivityAlive, isFragmentAlive and isFastClick.
 */
public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    private static final long DEFAULT_CLICK_INTERVAL = 500L;
    private static final String LAUNCH_PREFS = "activity_utils";
    private static final String KEY_LAUNCH_STATE = "launch_state";
    /** Launch state that means a run was marked as started and never marked as ended. */
    private static final int LAUNCH_STATE_RUNNING = 1;
    /** Tag under which the Instagram login dialog is shown (see IgLoginPromptDialog). */
    private static final String LOGIN_FRAGMENT_TAG = "login";
    private static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    private static long lastClickTime;
    private static volatile boolean menuShowing;

    private ActivityUtils() {
    }

    // ---- activity and fragment state ----

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityReady(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean checkActivity(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * True for a fragment that is added, not detached or being removed, and whose activity is
     * alive.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && !fragment.isRemoving() && isActivityAlive(fragment.getActivity());
    }

    public static boolean isAlive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    public static boolean isFragmentActive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    public static boolean isFragmentReady(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    /**
     * Whether the most recently started activity (BaseApp.topActivity) is the root of its task;
     * false when there is none.
     */
    public static boolean isTaskRoot() {
        Activity top = BaseApp.topActivity();
        return top != null && top.isTaskRoot();
    }

    /**
     * Whether this process is the one the user is looking at right now.
     */
    public static boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isInBackground() {
        return !isAppForeground();
    }

    /**
     * True when the current process name equals the package name; also true when the name
     * cannot be read.
     */
    public static boolean isMainProcess(Context context) {
        String name = currentProcessName(context);
        return name == null || TextUtils.equals(name, context.getPackageName());
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    // ---- starting things ----

    /**
     * Starts the intent, adding FLAG_ACTIVITY_NEW_TASK for a non-activity context. Returns false
     * instead of throwing when nothing handles it or the start is refused.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    /**
     * Starts the service; a start the system refuses (background limits from API 26, or a
     * missing permission) is logged and dropped.
     */
    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "cannot start service " + intent, e);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW in a screen of this app when one takes it, otherwise in any
     * app that does. Empty URLs are ignored.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        startActivitySafely(context, intent);
    }

    /**
     * Opens the URL with ACTION_VIEW in whichever app the system picks, from the application
     * context.
     */
    public static void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startActivitySafely(BaseApp.ctx(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the Instagram login page through openUrl, from the top activity when there is one.
     * The flag is accepted for the callers and not used.
     */
    public static void openLoginPage(boolean flag) {
        Activity top = BaseApp.topActivity();
        openUrl(isActivityAlive(top) ? top : BaseApp.ctx(), LOGIN_URL);
    }

    /**
     * Whether the top activity currently holds the Instagram login dialog.
     */
    public static boolean isLoginActivityOpen() {
        Activity top = BaseApp.topActivity();
        return isActivityAlive(top) && top instanceof FragmentActivity
                && ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag(LOGIN_FRAGMENT_TAG) != null;
    }

    /**
     * Finishes every activity of the caller's task affinity.
     */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    /**
     * Shows or hides the status bar by setting or clearing FLAG_FULLSCREEN on the window.
     */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---- tap throttling ----

    /**
     * True when called again within intervalMs of the last accepted tap; an accepted tap (false)
     * restarts the interval. All the throttle names share this one clock.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isFastDoubleClick(long intervalMs) {
        return isFastClick(intervalMs);
    }

    public static boolean isRapidClick(long intervalMs) {
        return isFastClick(intervalMs);
    }

    // ---- app-wide flags ----

    /**
     * Records whether the browser menu is showing; isBusy and isClickLocked read it.
     */
    public static void setMenuShowing(boolean showing) {
        menuShowing = showing;
    }

    /**
     * True while the menu is showing, so screens are not opened over it.
     */
    public static boolean isBusy() {
        return menuShowing;
    }

    public static boolean isClickLocked() {
        return isBusy();
    }

    /**
     * Whether a live-room deep link should only close the routing activity. Always false: this
     * app has no live rooms, so the link is opened instead.
     */
    public static boolean shouldFinishOnDeepLink() {
        return false;
    }

    /**
     * False only when the stored launch state is the "running" mark (1), i.e. a run was marked as
     * started and not marked as ended.
     */
    public static boolean wasNormalExit() {
        return launchPrefs().getInt(KEY_LAUNCH_STATE, 0) != LAUNCH_STATE_RUNNING;
    }

    public static void markLaunchState(int state) {
        launchPrefs().edit().putInt(KEY_LAUNCH_STATE, state).apply();
    }

    private static SharedPreferences launchPrefs() {
        return BaseApp.ctx().getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE);
    }
}
