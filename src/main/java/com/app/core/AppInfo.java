package com.app.core;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.drasavik.lib_base.BaseApp;

import java.io.File;

/**
 * Facts about the installed app (package, version, label, channel) read from the PackageManager,
 * plus handing an APK to the installer and the "download finished" notification.
 */
public final class AppInfo {
    /** Manifest meta-data key holding the distribution channel; absent means "". */
    private static final String CHANNEL_META_KEY = "CHANNEL";
    private static final String DOWNLOAD_CHANNEL_ID = "download_complete";

    private AppInfo() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName() {
        return getVersionName(BaseApp.ctx());
    }

    /**
     * "" when the package info cannot be read or has no version name.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The version name, the same value as getVersionName().
     */
    public static String getVersion() {
        return getVersionName();
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(BaseApp.ctx());
        return info != null ? (int) PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    /**
     * The application label as shown by the launcher.
     */
    public static String getAppName() {
        Context context = BaseApp.ctx();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The CHANNEL meta-data value of the application element, or "" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(CHANNEL_META_KEY);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the file with an ACTION_VIEW intent of the given type, which the system routes to the
     * package installer for APKs. Nothing happens for an empty path or when no app handles it.
     */
    public static void installApk(Activity activity, String filePath, String mimeType) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileUriHelper.INSTANCE.attachFile(activity, intent, mimeType, new File(filePath), false);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one notification per file name saying the download finished; tapping it opens the
     * system downloads list. mimeType is not shown. Does nothing while notifications are blocked.
     */
    public static void showDownloadNotification(Context context, String fileName, String mimeType) {
        Context app = context.getApplicationContext();
        NotificationManagerCompat manager = NotificationManagerCompat.from(app);
        if (TextUtils.isEmpty(fileName) || !manager.areNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(DOWNLOAD_CHANNEL_ID, "Downloads",
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(fileName)
                .setContentText(getAppName())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, 0, open, flags));
        manager.notify(fileName.hashCode(), builder.build());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
