/*
 * Routes an Intent delivered to the home screen. handleIntent tests its action, data and extras in
 * a fixed priority order, and the first matching branch runs its handler and returns; a null or
 * unmatched intent opens the homepage. Most handlers fetch the home view from
 * BrowserServiceRegistry under the key "BrowserActivity_Homepage" and skip their view calls when
 * that lookup returns null. Most branches also call SessionManager.setStarted(false) first; the
 * two task-center branches and the final fallback do not. Several handlers fire analytics events
 * through EventReporter and EventTracker.
 */
package com.app.core;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

public class HomeIntentHandler {

    /**
     * Reset to false at the start of every handleIntent call and read through isHandled.
     */
    private boolean handled = false;

    private boolean isFromShortcut(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("navsite_from_shortcut", false);
    }

    private boolean isNewsPushIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("news_push", intent.getAction());
    }

    private boolean isMyActionIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.my_action", intent.getAction());
    }

    /**
     * Matches any of three actions: standard search, web search or media search.
     */
    private boolean isSearchIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return (TextUtils.equals(Intent.ACTION_SEARCH, intent.getAction()) ||
                TextUtils.equals(Intent.ACTION_WEB_SEARCH, intent.getAction()) ||
                TextUtils.equals("android.intent.action.MEDIA_SEARCH", intent.getAction()));
    }

    private boolean isToTaskCenterIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.toTaskCenter", intent.getAction());
    }

    /**
     * Tests the data URI after UrlUtils.normalizeUri, the same normalization handleWebUrl applies
     * before showing it, so routing and display agree on the URL.
     */
    private boolean isWebUrlIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return URLUtil.isValidUrl(UrlUtils.normalizeUri(intent.getData()));
    }

    private boolean isClipboardTopIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("action_clipboard_top", intent.getAction());
    }

    /**
     * Clears hot words and shows the normalized data URI, passing 9 as the second argument. It
     * then reports the source as notification when the copyOutUrlSource extra is true, and as
     * topbar otherwise.
     */
    private void handleClipboardUrl(Intent intent) {
        if (intent == null) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        String url = UrlUtils.normalizeUri(intent.getData());
        if (null != homeView) {
            homeView.clearHotWords();
            homeView.showSiteTip(url, 9);
        }
        // The analytics events fire even when the home view is missing; only the view calls are
        // guarded.
        if (intent.getBooleanExtra("copyOutUrlSource", false)) {
            EventReporter.trackEvent("clipboard_open_url", "notification");
        } else {
            EventReporter.trackEvent("clipboard_open_url", "topbar");
        }
        EventReporter.trackEvent("event_started_by_urlpaste");
    }

    /**
     * Requires a valid activity and a home view, then dispatches on the deep-link type extra,
     * which defaults to 0. Types 1 to 5 and 7 each mark two DeepLinkState keys. Type 6 only shows
     * the URL, and type 0 or any unknown type opens the homepage.
     */
    private void handleDeepLink(Activity activity, Intent intent) {
        if (intent == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null == homeView) {
            return;
        }
        // When this create-new-tab extra is true, hot words are cleared before the type-specific
        // step runs.
        boolean anim = intent.getBooleanExtra("intent_deepLink_create_new_tab", false);
        int type = intent.getIntExtra("intent_deepLink_type", 0);
        String url = intent.getStringExtra("intent_deepLink_url");
        // This flag is forwarded as an argument only for types 3, 4 and 5.
        boolean showTip = intent.getBooleanExtra("intent_deepLink_from_xingqiu", false);
        if (anim) {
            homeView.clearHotWords();
        }
        switch (type) {
            case 0:
                openHomepage();
                break;
            case 1:
                homeView.setErrorCode(2);
                DeepLinkState.checkDeepLink("deeplink_homepage");
                DeepLinkState.checkDeepLink("deeplink_homepage_browser");
                break;
            case 2:
                homeView.setErrorCode(1);
                DeepLinkState.checkDeepLink("deeplink_news");
                DeepLinkState.checkDeepLink("deeplink_news_browser");
                break;
            case 3:
                homeView.setProgressVisible(showTip);
                DeepLinkState.checkDeepLink("deeplink_shortVideo");
                DeepLinkState.checkDeepLink("deeplink_shortVideo_browser");
                break;
            case 4:
                homeView.setEditMode(showTip);
                DeepLinkState.checkDeepLink("deeplink_video");
                DeepLinkState.checkDeepLink("deeplink_video_browser");
                break;
            case 5:
                homeView.setButtonsState(false, showTip);
                DeepLinkState.checkDeepLink("deeplink_taskCentre");
                DeepLinkState.checkDeepLink("deeplink_taskCentre_browser");
                break;
            // Type 6 marks no DeepLinkState keys, unlike the other types that change the view.
            case 6:
                homeView.showSiteTip(url, 0);
                break;
            // url comes from the deep-link URL extra and is null when that extra is absent.
            case 7:
                homeView.openSite(activity, url);
                DeepLinkState.checkDeepLink("deeplink_activityH5");
                DeepLinkState.checkDeepLink("deeplink_activityH5_browser");
                break;
            default:
                openHomepage();
                break;
        }
    }

    /**
     * Runs only when the data URI exactly matches the fixed URL. It tracks the prompt event, then
     * shows a long toast for success or failure depending on whether DefaultBrowserUtils now
     * reports the app as the default browser.
     */
    private void handleDefaultBrowserCheck(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() != null && "https://www.google.com".equals(intent.getData().toString())) {
            EventReporter.trackEvent("popEventSetDefaultSucc");
            if (DefaultBrowserUtils.isDefaultBrowser(CompatBrowser.getApplication())) {
                Toast.makeText(CompatBrowser.getApplication(), R.string.settings_set_as_default_browser_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(CompatBrowser.getApplication(), R.string.settings_set_as_default_browser_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shared fallback for null or unmatched intents, notifications, and deep-link type 0 or
     * unknown types; it calls showEmpty on the home view if one is registered.
     */
    private void openHomepage() {
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null == homeView) {
            return;
        }
        homeView.showEmpty();
    }

    private void handleTaskCenterJump(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
    }

    /**
     * Maps the jumpNativeTag extra to a single view call, and an empty or unrecognised tag does
     * nothing. browser_homepage and browser_newsList make the same setErrorCode calls as deep-link
     * types 1 and 2, but here the flags are fixed at false and no DeepLinkState keys are marked.
     * Both small-video tags share setEditMode(false).
     */
    private void handleJsCommonJump(Intent intent) {
        if (intent == null) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null == homeView) {
            return;
        }
        String requestTag = intent.getStringExtra("jumpNativeTag");
        if (TextUtils.isEmpty(requestTag)) {
            return;
        }
        if (TextUtils.equals(requestTag, "browser_homepage")) {
            homeView.setErrorCode(2);
        } else if (TextUtils.equals(requestTag, "browser_newsList")) {
            homeView.setErrorCode(1);
        } else if (TextUtils.equals(requestTag, "browser_sdkShortVideo")) {
            homeView.setProgressVisible(false);
        } else if (TextUtils.equals(requestTag, "browser_sdkSmallVideo")) {
            homeView.setEditMode(false);
        } else if (TextUtils.equals(requestTag, "browser_wsSmallVideo")) {
            homeView.setEditMode(false);
        } else if (TextUtils.equals(requestTag, "browser_mine")) {
            homeView.refresh();
        } else if (TextUtils.equals(requestTag, "browser_taskCenter")) {
            homeView.setButtonsState(false, false);
        } else if (TextUtils.equals(requestTag, "browser_normalWeb")) {
            // The jumpUrl extra is shown only when it is non-empty and UrlUtils.isUrl accepts it;
            // otherwise only a warning is logged.
            String url = intent.getStringExtra("jumpUrl");
            if (!TextUtils.isEmpty(url) && UrlUtils.isUrl(url)) {
                homeView.showSiteTip(url, 0);
            } else {
                Logger2.warn("HomeIntentHandler", "param not patttern http url on method 'handlerFromJsCommonJump' for :" + url);
            }
        }
    }

    /**
     * Reads a HotWordsEntity from the serializable extra. A failed read or cast is printed and
     * leaves entity null, and that null value is still passed to addHotWord.
     */
    private void handleNotificationHotWords(Intent intent) {
        if (intent == null) {
            return;
        }
        HotWordsEntity entity = null;
        try {
            entity = (HotWordsEntity) intent.getSerializableExtra("notification_hot_words_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != homeView) {
            homeView.addHotWord(entity);
        }
    }

    /**
     * Handles the custom my_action intent by showing the normalized data URI, passing 0 as the
     * second argument.
     */
    private void handleDefaultUrl(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = UrlUtils.normalizeUri(intent.getData());
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != homeView) {
            homeView.showSiteTip(url, 0);
        }
    }

    /**
     * Handles launches from a home-screen shortcut. Hot words are cleared only when the home view
     * is not already showing. A non-empty link is then shown with argument 11, and the shortcut
     * events are tracked.
     */
    private void handleShortcutLink(Intent intent) {
        if (intent == null) {
            return;
        }

        String link = intent.getStringExtra("navsite_shortcut_link");
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != homeView) {
            if (!homeView.isShowing()) {
                homeView.clearHotWords();
            }
            if (!TextUtils.isEmpty(link)) {
                homeView.showSiteTip(link, 11);
                EventReporter.trackEvent("recommendpic_shortcut");
                EventReporter.trackEvent("event_started_by_other_shortcut");
                if (!SettingsManager.getInstance().isImageLoadEnabled() && link != null
                        && link.indexOf("") > 0) {
                    CustomToast.makeResToast(R.string.continue_game_close_no_image, 1).show();
                }
                // The isFromRemote extra selects which set of events fires. Both sets report the
                // link appended to a fixed prefix: cid10_ for remote shortcuts and cid12_ for user
                // shortcuts.
                if (intent.getBooleanExtra("isFromRemote", false)) {
                    EventReporter.trackEvent("recommendpic_houtai_shortcut");
                    EventTracker.track("recommendpic");
                    EventReporter.reportEvent("cid10_" + link);

                } else {
                    EventReporter.trackEvent("recommendpic_user_shortcut");
                    EventTracker.track("recommendpic_user");
                    EventReporter.reportEvent("cid12_" + link);

                }
            }
        }

    }

    /**
     * Builds a search URL from the SearchManager.QUERY extra and the default engine URL. Nothing
     * happens when the query extra is absent.
     */
    private void handleSearchQuery(Intent intent) {
        if (intent == null) {
            return;
        }
        String searchUrl = null;
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (query != null) {
            query = UrlUtils.normalizeScheme(query);
            searchUrl = UrlUtils.buildSearchUrl(query,
                    SearchEngineManager.getDefaultEngineUrl(CompatBrowser.getApplication()));
            if (!TextUtils.isEmpty(searchUrl)) {
                // When the built URL carries the browser-suggest source marker, the marker is
                // rewritten with the source string from the APP_DATA bundle, falling back to
                // unknown. For example, source widget turns &source=android-browser-suggest& into
                // &source=android-widget&.
                if (searchUrl.contains("&source=android-browser-suggest&")) {
                    String source = null;
                    Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
                    if (appData != null) {
                        source = appData.getString("source");
                    }
                    if (TextUtils.isEmpty(source)) {
                        source = "unknown";
                    }
                    String replaceContent = "&source=android-" + source + "&";
                    searchUrl = searchUrl.replace("&source=android-browser-suggest&", replaceContent);
                }
            }
            HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
            if (null != homeView) {
                homeView.showSiteTip(searchUrl, 0);
            }
        }
    }

    /**
     * Passes the login-origin extra, which defaults to false, as the first argument of
     * setButtonsState; the second argument is the literal false.
     */
    private void handleTaskCenterLogin(Intent intent) {
        if (intent == null) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != homeView) {
            boolean isFromLogin = intent.getBooleanExtra("intent_task_center_from_login", false);
            Logger2.debug("HomeIntentHandler", "handlerToTaskCenter: isFromLogin: " + isFromLogin);
            homeView.setButtonsState(isFromLogin, false);
        }
    }

    /**
     * Has no null check of its own; handleIntent calls it only after isWebUrlIntent has accepted a
     * non-null intent. For APK links, setFullscreen(false) is called on the browser window service
     * before the URL is shown.
     */
    private void handleWebUrl(Intent intent) {
        String url = UrlUtils.normalizeUri(intent.getData());
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (null != homeView) {
            if (isApkIntent(intent)) {
                BrowserWindow browser = BrowserServiceRegistry.getInstance().getService("BrowserActivity_webview_controller", BrowserWindow.class);
                if (null != browser) {
                    browser.setFullscreen(false);
                }
            }
            homeView.showSiteTip(url, 0);
        }
    }

    /**
     * Detects a data string that ends in .apk either directly or once the query part is removed.
     * For example, a/file.apk?v=2 is trimmed to a/file.apk and matches. A string whose ? is at
     * index 0 is not trimmed.
     */
    private boolean isApkIntent(Intent intent) {
        if (null == intent) {
            return false;
        }
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.endsWith(".apk")) {
            return true;
        }
        int index = url.indexOf("?");// 分析url中是否有参数
        if (index > 0) {
            url = url.substring(0, index);// 如果有参数，则截取主路径作为链接，移除参数
            return url.endsWith(".apk");
        }
        return false;
    }

    /**
     * Exact string match on the data URI, so a trailing slash or a different scheme does not
     * match.
     */
    private boolean isGoogleUrlIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getData() != null && "https://www.google.com".equals(intent.getData().toString());
    }

    private boolean isDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("action_deeplink", intent.getAction());
    }

    private boolean isNotificationIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("notification", intent.getAction());
    }

    /**
     * Reports the flag as left by the most recent handleIntent call.
     */
    public boolean isHandled() {
        return handled;
    }

    public boolean isTaskCenterAction(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("com.view.taskCenter", intent.getAction());
    }

    /**
     * The checks run top to bottom and the first match returns. An intent that fits several
     * predicates goes to the earlier handler; for example, a search action that also carries a web
     * URL is handled as a search. The default-browser check is the only branch that does not
     * return, so the same intent can still reach a later branch.
     */
    public void handleIntent(Activity activity, Intent intent) {
        handled = false;
        // A null intent still opens the homepage rather than doing nothing.
        if (intent == null) {
            openHomepage();
            return;
        }

        if (isGoogleUrlIntent(intent)) {
            handleDefaultBrowserCheck(intent);
        }
        // The task-center action leaves the session flag untouched, unlike the branches that
        // follow.
        if (isTaskCenterAction(intent)) {
            handleTaskCenterJump(activity, intent);
            return;
        }

        if (isClipboardTopIntent(intent)) {
            SessionManager.getInstance().setStarted(false);
            handleClipboardUrl(intent);
            return;
        }

        if (isFromShortcut(intent)) {
            SessionManager.getInstance().setStarted(false);
            // 导航站，添加桌面快捷方式进入，快捷方式link直接打开
            handleShortcutLink(intent);
            return;
        }
        if (isMyActionIntent(intent)) {
            SessionManager.getInstance().setStarted(false);
            handleDefaultUrl(intent);
            return;
        }

        // notifation
        if (isNotificationIntent(intent)) {
            SessionManager.getInstance().setStarted(false);

            // The homepage is shown first, and the notification hot word is added after it.
            openHomepage();
            handleNotificationHotWords(intent);
            return;
        }

        // 新闻推送
        if (isNewsPushIntent(intent)) {
            // A news push only resets the session flag; no view change follows.
            SessionManager.getInstance().setStarted(false);
            return;
        }

        if (isDeepLinkIntent(intent)) {
            SessionManager.getInstance().setStarted(false);
            handleDeepLink(activity, intent);
            return;
        }

        // 搜索query
        if (isSearchIntent(intent)) {
            SessionManager.getInstance().setStarted(false);

            handleSearchQuery(intent);
            return;
        }

        // 网址url
        if (isWebUrlIntent(intent)) {
            SessionManager.getInstance().setStarted(false);
            handleWebUrl(intent);
            return;
        }

        if (isJsCommonJumpIntent(intent)) {
            SessionManager.getInstance().setStarted(false);
            handleJsCommonJump(intent);
            return;
        }
        // 跳转任务中心
        if (isToTaskCenterIntent(intent)) {
            // Like the first task-center branch, this one skips the session flag reset.
            handleTaskCenterLogin(intent);
            return;
        }
        // Fallback for any intent that matched no predicate above.
        openHomepage();
    }

    public boolean isJsCommonJumpIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("action_js_common_jump", intent.getAction());
    }
}
