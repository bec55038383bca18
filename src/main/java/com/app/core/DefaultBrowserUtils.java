/*
 * Detects whether this app is the device's preferred web browser and drives a prompt asking the
 * user to make it so. getBrowserResolveList gathers apps that hold a preferred http link filter.
 * getDefaultBrowserPackage takes the first entry of that list, and isDefaultBrowser compares it
 * with the app's own package. A monthly launch counter, a tooltip-pending flag and a last-shown
 * time are kept in BooleanPrefs under the key constants below. checkAndNotifyDefaultBrowser reads
 * them on a background thread to decide whether to send message 1 to the caller's Handler, and
 * other methods open the system app-details screen or the chooser for browser links.
 */
package com.app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DefaultBrowserUtils {
    /**
     * Opens the system details screen for the given package so the caller receives
     * onActivityResult with requestCode; a null activity is ignored and any launch exception is
     * only printed.
     */
    public static void openAppSettingsForResult(Activity activity, String packageName, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package of the first entry from getBrowserResolveList, or an empty string when
     * the list is empty or that entry is null; isDefaultBrowser relies on the empty string
     * comparing unequal to the app's package.
     */
    public static String getDefaultBrowserPackage(Context context) {
        Iterator iterator = getBrowserResolveList(context).iterator();
        String packageName = "";
        if (iterator.hasNext()) {
            // 只选择列表中第一个
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            if (resolveInfo != null) {
                packageName = resolveInfo.activityInfo.packageName;
            }
        }
        return packageName;
    }

    /**
     * Preference keys: the time of the last recorded launch, the launch count for that launch's
     * month, the tooltip-pending flag and the time the tooltip was last shown.
     */
    private static final String CURRENT_MONTH_DATE = "previous_launch_date";
    private static final String SIZE_OF_PER_MONTH_LAUNCHES = "launch_counter_per_month";
    private static final String IS_TOOLTIP_SHOWN = "is_tooltip_shown_and_not_dismissed_by_user";
    private static final String LAST_DATE_TOOLTIP_SHOWN = "tooltip_last_show_date";

    /**
     * Clears the pending flag, so isTooltipPending returns false until setTooltipPending runs
     * again.
     */
    public static void resetTooltipShown(){
        BooleanPrefs.putBoolean(IS_TOOLTIP_SHOWN,false);
    }

    /**
     * Returns apps holding a preferred activity for http links, not every installed browser; a
     * null context gives an empty list, and a thrown exception gives whatever was collected before
     * it.
     */
    public static ArrayList getBrowserResolveList(Context context) {
        ArrayList<ResolveInfo> browsers = new ArrayList<>();
        if (context == null) {
            return browsers;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("https://www.google.com");
        intent.setData(uri);
        try {
            // Candidates are all activities that can view a BROWSABLE https link, and each one is
            // then checked below for a preferred filter.
            List<ResolveInfo> viewIntentList = pm.queryIntentActivities(intent, 0);
            if (viewIntentList != null) {
                List<ComponentName> prefActList = new ArrayList<>();
                List<IntentFilter> intentList = new ArrayList<>();
                for (ResolveInfo resolveInfo : viewIntentList) {
                    // Both lists are reused for every candidate, so clearing them keeps one
                    // package's filters from carrying over into the next package's check.
                    intentList.clear();
                    prefActList.clear();
                    pm.getPreferredActivities(intentList, prefActList, resolveInfo.activityInfo.packageName);

                    for (IntentFilter intentFilter : intentList) {
                        if (intentFilter.hasCategory(Intent.CATEGORY_BROWSABLE) || intentFilter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                            if (intentFilter.hasDataScheme("http")) {
                                // Added once per matching filter, so a package with two qualifying
                                // filters appears twice; the methods here only look at the first
                                // entry or at emptiness.
                                browsers.add(resolveInfo);
                            }
                        }
                    }
                    // For the listed brands (one of them only from API N), the system's resolution
                    // of the same intent is also consulted on every candidate pass.
                    if ((Build.BRAND.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) || Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
                        ResolveInfo defaultResolveInfo = pm.resolveActivity(intent, 0);
                        if (defaultResolveInfo == null || defaultResolveInfo.activityInfo == null) {
                            // A null resolution ends the whole scan at once and returns what has
                            // been found so far, skipping any remaining candidates.
                            return browsers;
                        }
                        // The fallback applies only when nothing has been found yet and exactly
                        // one app can handle the link, so a lone browser becomes the result even
                        // without a stored preference.
                        if (browsers.isEmpty() && viewIntentList.size() == 1) {
                            browsers.add(defaultResolveInfo);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return browsers;
    }

    /**
     * Counts launches per calendar month. It reads the previous launch time, stores now in its
     * place, and increments the counter if both fall in the same year and month, otherwise
     * restarting it at 1. Example: the first call reads 0 (1970), so the counter becomes 1, and
     * two more calls in the same month bring it to 3.
     */
    public static void recordMonthlyLaunch() {
        long currentTime = BooleanPrefs.getLong(CURRENT_MONTH_DATE, 0L);

        Date d1 = new Date(currentTime);
        Date d2 = new Date();
        // Stored before the comparison, so shouldShowTooltipForLaunches then sees this launch as
        // falling in the current month.
        BooleanPrefs.putLong(CURRENT_MONTH_DATE, d2.getTime());
        Calendar cd1 = Calendar.getInstance();
        cd1.setTime(d1);
        Calendar cd2 = Calendar.getInstance();
        cd2.setTime(d2);

        if (cd1.get(Calendar.YEAR) == cd2.get(Calendar.YEAR) && cd1.get(Calendar.MONTH) == cd2.get(Calendar.MONTH)) {
            // 当前月
            int previous = BooleanPrefs.getInt(SIZE_OF_PER_MONTH_LAUNCHES, 0);
            previous++;
            BooleanPrefs.putInt(SIZE_OF_PER_MONTH_LAUNCHES, previous);
        } else {
            // 过去月份
            BooleanPrefs.putInt(SIZE_OF_PER_MONTH_LAUNCHES, 1);
        }
    }

    /**
     * True whenever getBrowserResolveList is empty, which also happens when browsers are installed
     * but none holds a preferred http filter.
     */
    public static boolean isNoBrowserAvailable(Context context) {
        return !getBrowserResolveList(context).iterator().hasNext();
    }

    /**
     * False when no preferred browser is found, because the empty package from
     * getDefaultBrowserPackage differs from the app's package.
     */
    public static boolean isDefaultBrowser(Context pContext) {
        String currentPackageName = AppInfo.getPackageName(pContext);
        String senderPackageName = getDefaultBrowserPackage(pContext);
        return TextUtils.equals(currentPackageName, senderPackageName);
    }

    /**
     * True only when the monthly count is exactly 3 and the last recorded launch falls in the
     * current month; after the fourth launch the count is 4 and this returns false.
     */
    public static boolean shouldShowTooltipForLaunches() {
        long currentTime = BooleanPrefs.getLong(CURRENT_MONTH_DATE, 0L);
        Date d1 = new Date(currentTime);
        Date d2 = new Date();
        Calendar cd1 = Calendar.getInstance();
        cd1.setTime(d1);
        Calendar cd2 = Calendar.getInstance();
        cd2.setTime(d2);

        boolean isThisMonth = cd1.get(Calendar.YEAR) == cd2.get(Calendar.YEAR) && cd1.get(Calendar.MONTH) == cd2.get(Calendar.MONTH);
        int currentCounter = BooleanPrefs.getInt(SIZE_OF_PER_MONTH_LAUNCHES, 0);
        return isThisMonth && currentCounter == 3;
    }

    /**
     * Measures the gap since the last show in whole days using truncating division, and is true
     * only past 7. Example: 7 days 23 hours gives diffDay 7 and false, while 8 days gives true.
     * With no recorded time, the default 0 makes the gap decades long, so it returns true.
     */
    public static boolean isTooltipExpired() {
        long showTimeLong = BooleanPrefs.getLong(LAST_DATE_TOOLTIP_SHOWN, 0L);
        long currentTime = new Date().getTime();
        long diff = currentTime - showTimeLong;

        long diffSecond = diff / 1000;
        long diffMinute = diffSecond / 60;
        long diffHour = diffMinute / 60;
        long diffDay = diffHour / 24;

        return diffDay > 7;
    }

    /**
     * Opens this app's own details screen; unlike openAppSettingsForResult it catches only
     * ActivityNotFoundException, so other launch exceptions propagate to the caller.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag that setTooltipPending sets and resetTooltipShown clears.
     */
    public static boolean isTooltipPending() {
        // false by default
        // true when the tooltip was shown and not dismissed by the user

        return BooleanPrefs.getBoolean(IS_TOOLTIP_SHOWN, false);
    }

    public static void setTooltipPending() {
        BooleanPrefs.putBoolean(IS_TOOLTIP_SHOWN, true);
    }


    /**
     * The time stored here is the start of the window that isTooltipExpired measures.
     */
    public static void recordTooltipShown() {
        // change last tooltip seen to now
        BooleanPrefs.putLong(LAST_DATE_TOOLTIP_SHOWN, new Date().getTime());
    }

    /**
     * Launches a VIEW intent for an https link with the DEFAULT category and a marker extra, so
     * the user can pick a browser for links. The event is tracked before the attempt, so it is
     * counted even when launching fails.
     */
    public static void showSetDefaultBrowserPopup(Context context) {
        if (context == null) {
            return;
        }

        EventReporter.trackEvent("popEventSetDefault");

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("set_browser_congratulation", "set_browser_congratulation");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri.parse("https://www.google.com");
            intent.setData(uri);
            // On the two listed brands the intent stays implicit for the system to resolve;
            // elsewhere it targets the platform resolver activity directly, and any failure shows
            // a short toast.
            if (!Build.BRAND.equalsIgnoreCase("huawei") && !Build.BRAND.equalsIgnoreCase("honor")) {
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "你的手机无法设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only intents whose source type is 1 proceed. The rest runs on BackgroundExecutor and, when
     * every check passes, sends an empty message with what 1 to notifyHandler.
     */
    public static void checkAndNotifyDefaultBrowser(final Intent intent, final Handler notifyHandler) {
        // notifyHandler 如果不为null，则提醒用户去设置默认手机浏览器
        if (notifyHandler == null || intent == null) {
            return;
        }
        if (IntentSourceReader.getSourceType(intent) != 1) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Recorded before any opt-out check, so the monthly count still advances when
                // prompting is disabled or the app is already the default.
                recordMonthlyLaunch(); // 使用记录Launch的次数

                if (BrowserDefaults.isCheckDisabled() || BrowserDefaults.isPromptBlocked()) {
                    return;
                }

                if (isDefaultBrowser(CompatBrowser.getApplication().getApplicationContext())) { // is default browser
                    return;
                }

                // Proceeds on the third launch of the month, or when an earlier tooltip is still
                // pending and more than 7 days old; only the third-launch path sets the pending
                // flag.
                if (shouldShowTooltipForLaunches() || (isTooltipPending() && isTooltipExpired())) {
                    if (shouldShowTooltipForLaunches()) {
                        setTooltipPending();
                    }
                } else {
                    return;
                }

                // Notification opt-outs are checked after the pending flag is set, so a
                // third-launch tooltip is marked pending even when no message is sent.
                if (BrowserDefaults.isNotificationDisabled() || BrowserDefaults.isPromptBlocked()) {
                    return;
                }

                if (notifyHandler != null) {
                    notifyHandler.sendEmptyMessage(1);
                }
            }
        });
    }
}
