package com.app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Singleton whose getters read the preferences on every call; the instance itself stores only
 * pendingSync.
 */
public class SessionManager {
    private static final String PASSID = "passid";
    private static final String ACCESS = "access";
    private static final String UID = "uid";
    private static final String COOKIE_TIME = "time";
    private static final String TOKEN = "novels_token";
    private static final String SEC = "sec";
    private static final String USER = "user";
    private static final String NICKNAME = "nickname";
    private static final String COOKIE = "user_cookie";
    private static volatile SessionManager instance;
    private boolean pendingSync;

    public static void clearPref(String key) {
        BooleanPrefs.remove(key);
    }

    /**
     * commit writes synchronously, storing the cookie and its save time together.
     */
    public static void saveCookie(String str) {
        SharedPreferences prefs = BooleanPrefs.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(COOKIE, str);
        edit.putLong(COOKIE_TIME, System.currentTimeMillis());
        edit.commit();
    }

    /**
     * All removals and puts share one editor and one commit. ACCESS and SEC are cleared and not
     * rewritten. Listeners are notified after the commit.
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

    /**
     * Drops only the singleton; stored preferences are untouched, and the next getInstance creates
     * a new instance.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Returns [uid, account host] when logged in, else a fixed pair. isLoggedIn may clear the
     * session as a side effect.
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

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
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
     * Argument order is uid, passid, username, nickname, phone; the phone is saved before the
     * account.
     */
    public void saveLogin(String str, String str2, String str3, String str4, String str5) {
        savePhone(str5);
        saveAccount(str, str2, str3, str4);
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    /**
     * An invalid phone is not stored; an already-stored phone is kept and an event is reported.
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
        // pendingSync is reset along with the stored session values.
        setPendingSync(false);
    }

    public String getCookie() {
        return BooleanPrefs.getString(COOKIE, null);
    }

    public long getCookieTime() {
        // 0 when no cookie was ever saved.
        return BooleanPrefs.getLong("time", 0L);
    }

    public String getNovelsToken() {
        return BooleanPrefs.getString(TOKEN, null);
    }

    public String getNickname() {
        return BooleanPrefs.getString(NICKNAME, null);
    }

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
     * While logged in, an invalid stored phone is removed, so later calls see none.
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
     * An empty value or the literal "null" counts as missing. Any missing value logs out and
     * clears all prefs, so this check has side effects.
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
     * Only null means absent; an empty stored token still counts.
     */
    public boolean hasNovelsToken() {
        return getNovelsToken() != null;
    }
}
