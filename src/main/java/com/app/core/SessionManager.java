package com.app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主要用来管理当前Activity数量
 */
public class SessionManager implements Application.ActivityLifecycleCallbacks {
    private static SessionManager instance;
    /**
     * A CopyOnWriteArrayList lets addListener run while a dispatch loop below is iterating,
     * without a ConcurrentModificationException.
     */
    private List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This holds activities that have started but not yet stopped. It is a plain list and is only
     * touched from lifecycle callbacks, which Android delivers on the main thread.
     */
    private List<Activity> activities = new ArrayList<>();
    private boolean foreground = true;
    private boolean started = true;   //为false时不回调onForeground

    public static SessionManager getInstance() {  //懒加载,获取实例
        if (instance == null) {
            instance = init(CompatBrowser.getApplication());
        }
        return instance;
    }

    /**
     * Lifecycle callbacks are registered only on the first call. Later calls just reset foreground
     * to true.
     */
    public static SessionManager init(Application application) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                instance = new SessionManager();
                application.registerActivityLifecycleCallbacks(instance);
            }
        } else {
            instance.resetForeground();    //已初始化,重置foreground为true
        }
        return instance;
    }

    private boolean isExcluded(ActivityListener listener, String cls) {
        boolean result = false;
        if (listener == null)     //没有listener返回false
            return false;
        if (TextUtils.isEmpty(cls))    //没有所处的Activity返回false
            return false;
        List<String> excludedActivities = listener.getExcludedActivities();
        if (excludedActivities != null && excludedActivities.size() > 0) {
            result = excludedActivities.contains(cls);
        }
        return result;
    }

    private void resetForeground() {
        foreground = true;
    }

    /**
     * 添加监听
     */
    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * 获取当前已启动的Activity列表
     */
    public List<Activity> getActivities() {
        return activities;
    }


    /**
     * 设置started标记
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    public interface ActivityListener {

        List<String> getExcludedActivities();

        void onForeground();

        void onBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    // 保证activities 内存中存在该activity
    @Override
    public void onActivityStarted(Activity activity) {
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
        if (!foreground) {
            // onForeground fires only when this is the first started activity after a background
            // switch. Exclusion is checked against the class of the activity coming forward.
            if (activities != null && activities.size() == 1) {  //从后台回到前台
                for (ActivityListener listener : listeners) {
                    // A failing listener is logged and skipped, so the others are still notified.
                    try {
                        if (!isExcluded(listener, activity.getClass().getName()) && started) {
                            listener.onForeground();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // The flag is set even when no listener was notified, so the next switch is still
            // detected.
            foreground = true;
        }
        // This runs after the dispatch above. After setStarted(false), the first
        // non-StartBrowserActivity to start still gets no onForeground call; it only re-enables it
        // for later switches.
        if (!started && activity != null
                && !TextUtils.equals(activity.getClass().getName(), "com.aldenex.StartBrowserActivity")) {
            started = true;
        }
    }

    /**
     * 保证activities 中不存在该activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (activities != null)
            activities.remove(activity);
        if (foreground) {
            // onBackground fires when the last started activity stops. Exclusion uses that last
            // activity's class, and listener failures are reported as dev_exception events.
            if (activities != null && activities.size() == 0) {
                for (ActivityListener listener : listeners) {
                    try {
                        if (!isExcluded(listener, activity.getClass().getName())) {
                            listener.onBackground();
                        }
                    } catch (Exception e) {
                        EventReporter.recordEventPair("dev_exception", e.getMessage());
                    }
                }
                foreground = false;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
