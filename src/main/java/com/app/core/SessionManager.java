/*
 * Tracks started activities through lifecycle callbacks and tells registered listeners when the
 * app moves to the background or back to the foreground. It also keeps login state in
 * BooleanPrefs. onActivityStarted adds an activity and onActivityStopped removes it. When the list
 * becomes empty, listeners get onBackground. When one activity is started again after that, they
 * get onForeground. init registers the singleton with the Application; getInstance does this
 * lazily through CompatBrowser. isLoggedIn clears all session preferences when uid, passid or
 * cookie is missing.
 */
package com.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主要用来管理当前Activity数量
 * <p>
 * Singleton whose getters read the preferences on every call; the instance itself stores only
 * pendingSync.
 */
public class SessionManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in init publishes a fully built instance. reset
     * only clears this field; the next init creates and registers a new instance.
     */
    private static volatile SessionManager instance;
    private static final String PASSID = "passid";
    private static final String ACCESS = "access";
    private static final String UID = "uid";
    private static final String COOKIE_TIME = "time";
    private static final String TOKEN = "novels_token";
    private static final String SEC = "sec";
    private static final String USER = "user";
    private static final String NICKNAME = "nickname";
    private static final String COOKIE = "user_cookie";
    /**
     * Copy-on-write, so a listener added while a callback loop is iterating does not break that
     * loop.
     */
    private List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Filled and emptied only by the start and stop callbacks. getActivities returns this same
     * live list.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Starts true so that the very first activity start does not fire onForeground.
     */
    private boolean foreground = true;
    /**
     * While false, onForeground is suppressed; onBackground is not affected by this flag.
     */
    private boolean started = true;   //为false时不回调onForeground
    private boolean pendingSync;

    /**
     * Only calls init when no instance exists yet; init checks again under the lock.
     */
    public static SessionManager getInstance() {  //懒加载,获取实例
        if (instance == null) {
            instance = init(CompatBrowser.getApplication());
        }
        return instance;
    }

    /**
     * The first call creates the instance and registers it. Later calls only set foreground back
     * to true. For example, after the app went to the background, calling init again means the
     * next activity start does not fire onForeground.
     */
    public static SessionManager init(Application application) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        } else {
            instance.resetForeground();    //已初始化,重置foreground为true
        }
        return instance;
    }

    /**
     * Returns false for a null listener, an empty class name, or a null or empty exclusion list.
     * Otherwise it tests whether the list contains the full class name.
     */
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
        // The contains check prevents a second entry when an activity is started twice without
        // being stopped in between.
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
        if (!foreground) {
            // A size of one means this is the only started activity, so the app has just left the
            // background. Each listener is tried on its own, so one throwing does not stop the
            // rest.
            if (activities != null && activities.size() == 1) {  //从后台回到前台
                for (ActivityListener listener : listeners) {
                    try {
                        if (!isExcluded(listener, activity.getClass().getName()) && started) {
                            listener.onForeground();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Set even when no listener was told, for example when more than one activity is
            // started or started is false.
            foreground = true;
        }
        // This runs after the listener check, so the activity that turns started back on does not
        // itself trigger onForeground.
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
        // Removed before counting, so stopping the last activity leaves the list at zero.
        if (activities != null)
            activities.remove(activity);
        if (foreground) {
            // The background callbacks run only when the last activity stops. A listener's
            // exception is reported to EventReporter with its message and does not stop the other
            // listeners.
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

    public static void clearPref(String key) {
        BooleanPrefs.remove(key);
    }

    /**
     * Stores the cookie together with the current time under COOKIE_TIME. commit writes
     * synchronously.
     */
    public static void saveCookie(String cookie) {
        SharedPreferences prefs = BooleanPrefs.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(COOKIE, cookie);
        edit.putLong(COOKIE_TIME, System.currentTimeMillis());
        edit.commit();
    }

    /**
     * Clears the old keys and writes the new values in one editor, so ACCESS and SEC end up absent
     * after a login. Listeners are notified through SessionNotifier only after the commit.
     */
    private static void saveAccount(String uid, String passid, String username, String nickname) {
        SharedPreferences prefs = BooleanPrefs.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(PASSID);
        edit.remove(ACCESS);
        edit.remove(UID);
        edit.remove(SEC);
        edit.remove(USER);
        edit.remove(NICKNAME);
        edit.putString(PASSID, passid);
        edit.putString(UID, uid);
        edit.putString(USER, username);
        edit.putString(NICKNAME, nickname);
        edit.commit();
        SessionNotifier.notifyLogin(passid);
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Always returns two elements. When logged in, these are the uid and a fixed domain; otherwise
     * they are a fixed pair. Because isLoggedIn can clear preferences, calling this has that side
     * effect too.
     */
    public static String[] getCredentials() {
        if (getInstance().isLoggedIn()) {
            return new String[]{getInstance().getUid(), "account-host.example"};
        }
        return new String[]{"universa", "universa"};
    }

    public static String getHostName() {
        return getCredentials()[0];
    }

    public static String getDomain() {
        return getCredentials()[1];
    }

    public static String getPref(String key) {
        return BooleanPrefs.getPrefs().getString(key, null);
    }

    public void logout() {
        clearAllPrefs();
    }

    /**
     * The phone is saved before the account, so it is already stored when notifyLogin fires.
     */
    public void saveLogin(String uid, String passid, String username, String nickname, String phone) {
        savePhone(phone);
        saveAccount(uid, passid, username, nickname);
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    /**
     * A phone number that fails validation is not stored. If a phone number is already saved, the
     * existing one is kept and an event is reported.
     */
    public void savePhone(String phone) {
        if (PhoneValidator.isValidPhoneNumber(phone)) {
            BooleanPrefs.putString("phone", phone);
        } else if (!TextUtils.isEmpty(getPhone())) {
            EventReporter.reportEvent("dev_phone_number_correct");
        }
    }

    public String getAvatar() {
        return BooleanPrefs.getString("Avator", "");
    }

    private SessionManager() {
    }

    /**
     * Removes each key one at a time through BooleanPrefs. COOKIE_TIME is not among the removed
     * keys. pendingSync is also reset to false.
     */
    public void clearAllPrefs() {
        clearPref(PASSID);
        clearPref("access");
        clearPref(UID);
        clearPref(SEC);
        clearPref(USER);
        clearPref(NICKNAME);
        clearPref(COOKIE);
        clearPref("phone");
        clearPref("novels_id");
        clearPref("novels_nick_name");
        clearPref("novels_avatar");
        clearPref("novels_gender");
        clearPref("novels_user_avatar");
        clearPref("novels_user_exp");
        clearPref("novels_user_lv");
        clearPref("novels_user_type");
        clearPref("novels_expire");
        clearPref("novels_ok");
        clearPref(TOKEN);
        setPendingSync(false);
    }

    public String getCookie() {
        return BooleanPrefs.getString(COOKIE, null);
    }

    /**
     * Reads the same key that saveCookie writes as COOKIE_TIME, and returns 0 if a cookie was
     * never saved.
     */
    public long getCookieTime() {
        return BooleanPrefs.getLong("time", 0L);
    }

    public String getNovelsToken() {
        return BooleanPrefs.getString(TOKEN, null);
    }

    public String getNickname() {
        return BooleanPrefs.getString(NICKNAME, null);
    }

    /**
     * Defaults to an empty string, unlike the other getters, which default to null.
     */
    public String getPassId() {
        return BooleanPrefs.getString(PASSID, "");
    }

    public String getPhone() {
        return BooleanPrefs.getString("phone", null);
    }

    public String getUid() {
        return BooleanPrefs.getString(UID, null);
    }

    /**
     * When logged in with an invalid stored phone number, the phone key is removed. When logged
     * out, isLoggedIn has already cleared it.
     */
    public boolean isPhoneBound() {
        if (isLoggedIn()) {
            if (PhoneValidator.isValidPhoneNumber(getPhone())) {
                return true;
            }
            clearPref("phone");
        }
        return false;
    }

    public String getUserName() {
        return BooleanPrefs.getString(USER, null);
    }

    /**
     * uid, passid and cookie must each be non-empty and not the literal "null". If any of them
     * fails, every session preference is cleared. For example, uid "42" with a null cookie
     * triggers logout and returns false.
     */
    public boolean isLoggedIn() {
        String uid = getUid();
        String pass = getPassId();
        String cookie = getCookie();
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "null") ||
                TextUtils.isEmpty(pass) || TextUtils.equals(pass, "null") ||
                TextUtils.isEmpty(cookie) || TextUtils.equals(cookie, "null")) {
            logout();
            return false;
        }
        return true;
    }

    /**
     * Only null counts as having no token; an empty string returns true.
     */
    public boolean hasNovelsToken() {
        return getNovelsToken() != null;
    }
}
