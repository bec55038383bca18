package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aldenex.HomeUiManager;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.setting.BrowsingTracesSettingsActivity;
import com.aldenex.setting.SettingsActivity;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;

/**
 * What the home menu's items do (HomeMenuAdController): open the bookmarks and history page,
 * the downloads, the settings and the browsing-traces settings, pick the no-image mode, switch
 * night mode, and ask before exiting the app.
 */
public class MenuActions {

    /** The no-image mode choice, shown by the home UI; with the mode on, turns it off. */
    public static void clearTips() {
        if (SettingsManager.isNoImageMode()) {
            SettingsManager.setNoImageOff();
            return;
        }
        HomeUiManager homeUi = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (homeUi != null) {
            homeUi.showNoImagePopup();
        }
    }

    /** Asks before exiting; confirming finishes the activity and exits the app. */
    public static void showTips(final Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessageRes(R.string.exit_app_msg);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
                ActivityUtils.exitApp(activity);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** The downloads page. */
    public static void openTabs(Activity activity) {
        activity.startActivity(new Intent(activity, DownLoadActivity.class));
    }

    public static void showBookmarks(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryAndFavoriteActivity.class));
    }

    /** The bookmarks and history page, where the history is kept and cleared. */
    public static void showHistory(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryAndFavoriteActivity.class));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /** Switches night mode; checked is the night icon's state, which follows the selection only. */
    public static void toggleCheckable(boolean checked) {
        SettingsManager.getInstance().setNightModeEnabled(!SettingsManager.getInstance().isNightMode());
    }

    /** The browsing-traces settings, where no-trace mode is switched. */
    public static void onSettings() {
        Context context = CompatBrowser.getApplication();
        context.startActivity(new Intent(context, BrowsingTracesSettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
