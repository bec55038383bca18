/*
 * Routes an incoming Android intent to an in-app browser screen based on the deep link it carries.
 * handleIntent is the only public entry: it accepts only "universal"-scheme intents with data,
 * records the link's source in DeepLinkState and as analytics events, then picks a handler by path
 * prefix (/taskcenter, /homepage, /livepage) or by an "openurl" host with a url parameter, falling
 * back to openHome otherwise. Each handler that launches something starts BrowserActivity with
 * action "action_deeplink" and an integer type extra (0, 1 to 4, 6 or 7) selecting the content,
 * plus the target url and source flag where relevant. Every handler rechecks that the activity is
 * alive before acting.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aldenex.BrowserActivity;

public class DeepLinkRouter {
    /**
     * Unless ActivityUtils says the activity should finish on a deep link, opens the browser with
     * type 7 and the link's url parameter; in the finish case the current activity is closed and
     * nothing new starts. SessionManager's started flag is cleared first in both cases.
     */
    private static void handleLivePage(Activity activity, Uri deeplink) {
        if (deeplink == null) {
            return;
        }
        if(!ActivityUtils.isActivityAlive(activity)) return;

        SessionManager excludedActivities = SessionManager.getInstance();
        excludedActivities.setStarted(false);

        String realRoomUrl = deeplink.getQueryParameter("url");

        if (ActivityUtils.shouldFinishOnDeepLink()) {
            activity.finish();
        } else {
            String deeplinkFrom = deeplink.getQueryParameter("deeplink_from");
            // The flag is true only when deeplink_from matches the literal exactly; a missing
            // parameter is null, and TextUtils.equals then returns false.
            boolean isFromPartner = TextUtils.equals("", deeplinkFrom);
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.setAction("action_deeplink");
            intent.putExtra("intent_deepLink_url", realRoomUrl);
            intent.putExtra("intent_deepLink_from_xingqiu", isFromPartner);
            intent.putExtra("intent_deepLink_type", 7);
            activity.startActivity(intent);
        }
    }

    /**
     * Maps page and video_type to the type extra: newslist gives 2, video with video_type 1 gives
     * 3, video with 2 gives 4, and anything else, including a missing page, keeps 1. Unlike the
     * live and openurl handlers, no url extra is sent.
     */
    private static void handleHomepage(Activity activity, Uri deeplink) {
        if (deeplink == null) {
            return;
        }

        if(!ActivityUtils.isActivityAlive(activity)) return;

        String tabName = deeplink.getQueryParameter("page");
        String videoType = deeplink.getQueryParameter("video_type");
        String deeplinkFrom = deeplink.getQueryParameter("deeplink_from");
        boolean isFromPartner = TextUtils.equals("", deeplinkFrom);
        int deeplinkType = 1;
        if (TextUtils.equals("newslist", tabName)) {
            deeplinkType = 2;
            if (isFromPartner) {
                // Only this branch makes its start event depend on the source flag; the video
                // branches report unconditionally.
                EventReporter.reportEvent("event_started_by_newslist_xingqiu");
            }
        } else if (TextUtils.equals("video", tabName) && TextUtils.equals("1", videoType)) {
            deeplinkType = 3;
            EventReporter.reportEvent("xqDeeplink_briefvideo");
            // String concatenation turns a missing deeplink_from into "event_started_by_null".
            EventReporter.reportEvent("event_started_by_" + deeplinkFrom);
        } else if (TextUtils.equals("video", tabName) && TextUtils.equals("2", videoType)) {
            deeplinkType = 4;
            EventReporter.reportEvent("xqDeeplink_shortvideo");
            EventReporter.reportEvent("event_started_by_" + deeplinkFrom);
        }

        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setAction("action_deeplink");
        intent.putExtra("intent_deepLink_type", deeplinkType);
        intent.putExtra("intent_deepLink_from_xingqiu", isFromPartner);
        activity.startActivity(intent);
    }

    private static void handleTaskCenter(Activity activity, Uri deeplink) {
        if (deeplink == null) {
            return;
        }

        if(!ActivityUtils.isActivityAlive(activity)) return;
    }

    /**
     * Used for non-universal intents, intents without data and links that match no route; it sends
     * type 0 and no other extras.
     */
    private static void openHome(Activity activity) {
        if(!ActivityUtils.isActivityAlive(activity)) return;

        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setAction("action_deeplink");
        intent.putExtra("intent_deepLink_type", 0);
        activity.startActivity(intent);
    }

    /**
     * A null activity or intent ends silently without opening anything, whereas a wrong scheme or
     * missing data still opens home.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        if (!DeepLinkRouter.isUniversalScheme(intent)) {
            openHome(activity);
            return;
        }

        Uri deeplink = intent.getData();
        if (deeplink == null) {
            openHome(activity);
            return;
        }

        // Source capture and tracking run before routing, so they happen even when the link falls
        // through to openHome.
        DeepLinkState.captureDeepLinkFrom(deeplink);
        DeepLinkState.setDeepLinkActive(true);
        trackDeeplinkSource(deeplink);

        String requestType = deeplink.getPath();
        String host = deeplink.getHost();
        String realUrl = deeplink.getQueryParameter("url");
        if (!TextUtils.isEmpty(requestType) && requestType.startsWith("/taskcenter")) {
            handleTaskCenter(activity, deeplink);
        } else if (!TextUtils.isEmpty(requestType) && requestType.startsWith("/homepage")) {
            handleHomepage(activity, deeplink);
        } else if (!TextUtils.isEmpty(requestType) && requestType.startsWith("/livepage")) {
            handleLivePage(activity, deeplink);
        } else if (!TextUtils.isEmpty(host) && host.startsWith("openurl") && !TextUtils.isEmpty(realUrl)) {
            handleOpenUrl(activity, deeplink);
        } else {
            openHome(activity);
        }
    }

    /**
     * The scheme comparison is exact and case-sensitive, and a null scheme returns false.
     */
    public static boolean isUniversalScheme(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals("universal", intent.getScheme());
    }

    /**
     * Launches type 6 with the url parameter forwarded unchanged.
     */
    private static void handleOpenUrl(Activity activity, Uri deeplink) {
        if (deeplink == null) {
            return;
        }

        if(!ActivityUtils.isActivityAlive(activity)) return;

        String realUrl = deeplink.getQueryParameter("url");
        String deeplinkFrom = deeplink.getQueryParameter("deeplink_from");
        boolean isFromPartner = TextUtils.equals("", deeplinkFrom);
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setAction("action_deeplink");
        intent.putExtra("intent_deepLink_type", 6);
        intent.putExtra("intent_deepLink_url", realUrl);
        intent.putExtra("intent_deepLink_from_xingqiu", isFromPartner);
        activity.startActivity(intent);
    }

    /**
     * Reports the two source-flag events only when the flag is set, but always reports the raw
     * deeplink_from value, which may be null.
     */
    private static void trackDeeplinkSource(Uri deeplink) {
        if (deeplink == null) {
            return;
        }

        String fromApp = deeplink.getQueryParameter("deeplink_from");
        boolean isFromPartner = TextUtils.equals("", fromApp);
        if (isFromPartner) {
            EventReporter.reportEvent("event_started_by_xingqiu");
            EventReporter.reportEvent("xqDeeplink_");
        }
        EventReporter.reportEvent("dev_deeplink_from_", fromApp);

        String jobId = deeplink.getQueryParameter("task_id");
    }
}
