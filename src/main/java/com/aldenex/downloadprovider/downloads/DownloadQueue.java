/*
 * Turns download progress records into status-bar notifications, one per download id, through a
 * single lazily created instance. update passes in-progress codes below 200 to refreshInfo, which
 * maps them onto a local DownloadInfo status and a changed flag. markCompleted and markFailed
 * force a final status instead. updateNotification then uses status and changed to decide whether
 * to rebuild, refresh, cancel or skip, and postNotification hands the result to the dispatcher.
 * The maps infos and notifications, keyed by download id, carry state between calls, and the
 * non-private entry points that touch them are synchronized on the instance.
 */
package com.aldenex.downloadprovider.downloads;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.core.ResourceUtils;
import com.app.core.DownloadDispatcher;
import com.app.core.DownloadReporter;
import com.app.core.DownloadUtils;
import com.app.core.NotificationColor;
import com.app.core.NotificationHelper;
import com.app.core.ScreenUtils;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.download.ui.DownLoadActivity;
import com.drasavik.instagram.video.downloader.R;

import java.util.HashMap;

public class DownloadQueue {
    /**
     * Read and written through getInstance's double-checked locking; volatile makes the
     * constructed object visible to threads that skip the lock.
     */
    private static volatile DownloadQueue instance = null;
    private Context context;
    /**
     * Shared by every download id and created on the first post, so each build() starts from
     * whatever content, intent and when the previous build set.
     */
    NotificationCompat.Builder builder;

    /**
     * Per-download state keyed by provider download id. Entries are added only in update and
     * removed on pending, on a changed pause, or on any code of 200 and above.
     */
    private HashMap<Long, DownloadInfo> infos = new HashMap<Long, DownloadInfo>();
    /**
     * Last Notification posted per id, kept so a running download can be patched in place instead
     * of rebuilt.
     */
    private HashMap<Long, Notification> notifications = new HashMap<Long, Notification>();

    /**
     * Fallback used by applyTextColors when a detected color is still 0.
     */
    private int grayColor = Color.parseColor("#acacac");

    private DownloadQueue() {
        context = CompatBrowser.getApplication();
        // Detection runs only while both stored colors are 0, which counts as not yet detected;
        // one non-zero color skips it.
        if (NotificationColor.smallTextColor == 0 && NotificationColor.titleTextColor == 0) {
            NotificationColor.detectNotificationColors(context);
        }
    }

    /**
     * Maps a provider status code onto a notification status and records in changed whether it
     * differs from the previous one. Success is tested first over 200..399, so codes of 400
     * and above reach the failure branch. For example, 190
     * becomes PENDING, 192 STARTED, 193 PAUSED and 401 FAILED, and any other code below 200, such
     * as 191, also falls to FAILED.
     */
    private DownloadInfo refreshInfo(com.aldenex.downloadprovider.downloads.DownloadInfo _info) {
        if (_info == null) return null;

        DownloadInfo di = null;
        if (infos.containsKey(_info.downloadId)) {
            di = infos.get(_info.downloadId);
            di.bindFrom(context, _info);
        } else {
            // A new entry starts at STATUS_FAILED, so its first non-failure code reports changed
            // as true; it is stored in infos by update, not here.
            di = new DownloadInfo();
            di.id = _info.downloadId;
            di.bindFrom(context, _info);
        }

        if (isSuccess(_info)) {
            di.changed = di.status != DownloadInfo.STATUS_SUCCESS;
            di.status = DownloadInfo.STATUS_SUCCESS;
            // The success text shows the plain formatted size in place of the progress text
            // bindFrom set.
            di.sizeText = Formatter.formatFileSize(context, di.currentBytes);
        } else if (isPaused(_info.status)) {
            di.changed = di.status != DownloadInfo.STATUS_PAUSED;
            di.status = DownloadInfo.STATUS_PAUSED;
        } else if (isPending(_info)) {
            di.changed = di.status != DownloadInfo.STATUS_PENDING;
            di.status = DownloadInfo.STATUS_PENDING;
        } else if (isRunning(_info)) {
            di.changed = di.status != DownloadInfo.STATUS_STARTED;
            di.status = DownloadInfo.STATUS_STARTED;
        } else if (400 <= _info.status) {
            di.changed = di.status == DownloadInfo.STATUS_FAILED ? false : true;
            di.status = DownloadInfo.STATUS_FAILED;
        } else {
            // 其他状态，归为失败状态
            di.changed = di.status == DownloadInfo.STATUS_FAILED ? false : true;
            di.status = DownloadInfo.STATUS_FAILED;
        }
        return di;
    }

    private void postNotification(RemoteViews remoteViews, int flags, PendingIntent dt, Long id) {
        Notification mNotification = notifications.get(id);

        if (mNotification == null) {
            if (builder == null) {
                builder = NotificationHelper.createBuilder(context, "10001");
                builder.setOnlyAlertOnce(true);
            }
            // Each build returns a new Notification stamped with the current time, and caching it
            // lets later calls for this id patch fields instead.
            mNotification = builder.setSmallIcon(R.drawable.mipush_small_notification).setContent(remoteViews)
                    .setContentIntent(dt).setWhen(System.currentTimeMillis()).setAutoCancel(true).build();
            notifications.put(id, mNotification);
        } else {
            // Patching keeps the original timestamp; only view, intent and icon are replaced.
            mNotification.contentView = remoteViews;
            mNotification.contentIntent = dt;
            mNotification.icon = R.drawable.mipush_small_notification;
        }

        // Assigned rather than ORed, so this replaces every flag the builder set, auto-cancel
        // included; running downloads end up with FLAG_ONGOING_EVENT alone.
        mNotification.flags = flags;
        DownloadDispatcher.getInstance().showNotification(id, mNotification);
    }

    private PendingIntent createActivityIntent(long id) {
        Intent pi = new Intent(context, DownLoadActivity.class);
        pi.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The id serves as request code so each download keeps its own PendingIntent under
        // FLAG_UPDATE_CURRENT; Integer.valueOf throws NumberFormatException for ids outside the
        // int range.
        return PendingIntent.getActivity(context, Integer.valueOf(Long.toString(id)),
                pi, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createOpenFileIntent(Long id, String filePath, String mimeType) {
        if (id == null) {
            return null;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(filePath), mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // intValue keeps the low 32 bits, so ids beyond the int range wrap instead of
            // throwing.
            return PendingIntent.getActivity(context.getApplicationContext(), id.intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    public static DownloadQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    private boolean isSuccess(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        // Raw provider codes: 200 through 399 count as success here, while the checks below match
        // single codes.
        return info != null && info.status >= 200 && info.status < 400;
    }

    private boolean isRunning(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        return info != null && info.status == 192;
    }

    private boolean isPaused(int code) {
        return code == 193;
    }

    private boolean isPending(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        return info != null && info.status == 190;
    }

    /**
     * A stored color of 0 counts as undetected and falls back to grayColor; the title takes
     * titleTextColor and both secondary texts take smallTextColor.
     */
    private void applyTextColors(RemoteViews view) {
        if (view == null) {
            return;
        }
        if (NotificationColor.titleTextColor == 0) {
            view.setTextColor(R.id.hot_title, grayColor);
        } else {
            view.setTextColor(R.id.hot_title, NotificationColor.titleTextColor);
        }

        if (NotificationColor.smallTextColor == 0) {
            view.setTextColor(R.id.hot_loadifo, grayColor);
            view.setTextColor(R.id.hot_paused_text, grayColor);
        } else {
            view.setTextColor(R.id.hot_loadifo, NotificationColor.smallTextColor);
            view.setTextColor(R.id.hot_paused_text, NotificationColor.smallTextColor);
        }
    }

    private void updateNotification(DownloadInfo di) {
        if (di == null) return;

        // Example: a changed success whose lastNotifyTime, copied from the provider's
        // lastModified, is 60000 ms old is drawn; at 180000 ms or more, or when unchanged, nothing
        // is posted.
        if (di.status == DownloadInfo.STATUS_SUCCESS && (!di.changed
                || System.currentTimeMillis() - di.lastNotifyTime >= 180000L)) {
            // 下载完成状态，未发生变化或者距离上次已超过3分钟，不更新
            return;
        }
        // STARTED never returns here, so a running download is redrawn on every update call.
        if ((di.status == DownloadInfo.STATUS_PENDING
                || di.status == DownloadInfo.STATUS_PAUSED
                || di.status == DownloadInfo.STATUS_FAILED)
                && !di.changed) {
            // 改变时再更新
            return;
        }

        RemoteViews views;
        PendingIntent intent;
        switch (di.status) {
            case DownloadInfo.STATUS_FAILED:
                // Dropping the cached entry makes postNotification build a fresh notification
                // instead of patching the ongoing progress one.
                notifications.remove(di.id);
                views = new RemoteViews(context.getPackageName(), R.layout.hot_status_bar_ongoing_event_progress_bar);
                views.setTextViewText(R.id.hot_paused_text, ResourceUtils.getString3(R.string.download_fail));
                views.setViewVisibility(R.id.hot_paused_text, View.VISIBLE);
                views.setViewVisibility(R.id.hot_loadifo, View.INVISIBLE);
                applyTextColors(views);
                intent = createActivityIntent(di.id);
                postNotification(views, Notification.FLAG_AUTO_CANCEL, intent, di.id);

                break;
            case DownloadInfo.STATUS_PAUSED:
                if (di.changed) {
                    infos.remove(di.id);
                    notifications.remove(di.id);
                    DownloadDispatcher.getInstance().cancelNotification(di.id);
                }
                break;
            case DownloadInfo.STATUS_PENDING:
                // 等待状态，移除通知
                infos.remove(di.id);
                notifications.remove(di.id);
                DownloadDispatcher.getInstance().cancelNotification(di.id);
                break;
            case DownloadInfo.STATUS_STARTED:
                if (ScreenUtils.isScreenOn()) {
                    // A missing cached notification also forces a rebuild, covering the first
                    // update and the first update after the screen was off.
                    if (di.changed || !notifications.containsKey(di.id)) {
                        // 状态变化或尚无通知，重新创建
                        DownloadDispatcher.getInstance().cancelNotification(di.id);
                        views = new RemoteViews(context.getPackageName(),
                                R.layout.hot_status_bar_ongoing_event_progress_bar);
                        views.setViewVisibility(R.id.hot_paused_text, View.VISIBLE);
                        views.setTextViewText(R.id.hot_paused_text, DownloadUtils.formatSpeed(di.startTime));
                        views.setViewVisibility(R.id.hot_loadifo, View.VISIBLE);
                        views.setTextViewText(R.id.hot_title, di.title);
                        views.setTextViewText(R.id.hot_paused_text, DownloadUtils.formatSpeed(di.startTime));
                        // Byte counts are narrowed to int for the progress bar, so values past
                        // Integer.MAX_VALUE wrap.
                        views.setProgressBar(R.id.hot_progress_bar, (int) di.currentBytes, (int) di.totalBytes, false);
                        views.setTextViewText(R.id.hot_loadifo, di.sizeText);

                        applyTextColors(views);
                    } else {
                        // 已有通知，仅需更新值
                        views = notifications.get(di.id).contentView;
                        views.setTextViewText(R.id.hot_paused_text, DownloadUtils.formatSpeed(di.startTime));
                        views.setProgressBar(R.id.hot_progress_bar, (int) di.currentBytes, (int) di.totalBytes, false);
                        views.setTextViewText(R.id.hot_loadifo, di.sizeText);
                    }
                    intent = createActivityIntent(di.id);
                    postNotification(views, Notification.FLAG_ONGOING_EVENT, intent, di.id);
                } else {
                    // With the screen off the notification is withdrawn and forgotten, so the
                    // rebuild branch runs once the screen is back on.
                    if (notifications.containsKey(di.id)) {
                        notifications.remove(di.id);
                        DownloadDispatcher.getInstance().cancelNotification(di.id);
                    }
                }
                break;
            case DownloadInfo.STATUS_SUCCESS:
                // Removed so the success view is built as a new notification with a fresh
                // timestamp.
                notifications.remove(di.id);
                views = new RemoteViews(context.getPackageName(), R.layout.hot_status_bar_ongoing_event_progress_bar);
                views.setProgressBar(R.id.hot_progress_bar, (int) di.currentBytes, (int) di.totalBytes, false);
                views.setTextViewText(R.id.hot_loadifo, di.sizeText);
                views.setTextViewText(R.id.hot_paused_text, ResourceUtils.getString3(R.string.hot_download_success));
                views.setTextViewText(R.id.hot_title, di.title);
                applyTextColors(views);
                // Example: a title "app.apk" with a non-empty filePath opens the file with its
                // mimeType; any other title opens DownLoadActivity. A null intent, possible only
                // from the open-file path, skips posting.
                if (di.title.endsWith(".apk") && !TextUtils.isEmpty(di.filePath)) {
                    intent = this.createOpenFileIntent(di.id, di.filePath, di.mimeType);
                } else {
                    intent = createActivityIntent(di.id);
                }
                if (intent != null) {
                    postNotification(views, Notification.FLAG_AUTO_CANCEL, intent, di.id);
                }
                break;
        }
    }

    /**
     * Touches neither map. Successful image/jpeg downloads are ignored; a success whose trimmed,
     * lower-cased path ends in .apk is passed to DownloadHelpers, has its notification canceled
     * and is reported through DownloadReporter.
     */
    synchronized void postProcess(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        if (info == null) return;

        if (isSuccess(info)) {
            if ("image/jpeg".equals(info.mimeType)) return;
            if (!TextUtils.isEmpty(info.filePath) && info.filePath.trim().toLowerCase().endsWith(".apk")) {
                DownloadHelpers.notifyDownloadComplete(context, info.filePath, info.mimeType);
                DownloadDispatcher.getInstance().cancelNotification(info.downloadId);
                DownloadReporter.handleDownloadCallback(info.downloadId, info.description, info.uri, info.filePath);
            }
        } else {
            if (info.status >= 200 && info.status < 400
                    && !TextUtils.isEmpty(info.filePath) && info.filePath.trim().toLowerCase().endsWith(".apk")) {
                DownloadDispatcher.getInstance().cancelNotification(info.downloadId);
            }
        }
    }

    synchronized void update(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        // Same image/jpeg exclusion as postProcess, so JPEG downloads never get a progress
        // notification.
        if (info == null || "image/jpeg".equals(info.mimeType)) return;

        // Any final code clears both maps for the id, so a later markCompleted or markFailed for
        // that id starts from a fresh entry.
        if (info.status >= 200) {
            infos.remove(info.downloadId);
            notifications.remove(info.downloadId);
            return;
        }

        DownloadInfo di = refreshInfo(info);
        if (di == null) return;
        // Stores entries created by refreshInfo; existing ones were already updated in place.
        if (!infos.containsKey(info.downloadId)) {
            infos.put(info.downloadId, di);
        }
        updateNotification(di);
    }

    /**
     * Entries created here are never stored in infos. The status is forced to SUCCESS, and changed
     * is false only when the previous status was SUCCESS.
     */
    synchronized void markCompleted(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        if (info == null) return;

        DownloadInfo di = null;
        if (infos.containsKey(info.downloadId)) {
            di = infos.get(info.downloadId);
        } else {
            di = new DownloadInfo();
            di.id = info.downloadId;
        }
        if (di != null) {
            di.bindFrom(context, info);
            // On a fresh entry the default status is FAILED, so changed comes out true and the
            // completion view is posted.
            di.changed = di.status != DownloadInfo.STATUS_SUCCESS;
            di.status = DownloadInfo.STATUS_SUCCESS;
            // Unlike refreshInfo, the size text here is formatted from totalBytes.
            di.sizeText = Formatter.formatFileSize(context, di.totalBytes);
            updateNotification(di);
        }
    }

    /**
     * As with markCompleted, an entry created here is not added to infos.
     */
    synchronized void markFailed(com.aldenex.downloadprovider.downloads.DownloadInfo info) {
        if (info == null) return;

        DownloadInfo di = null;
        if (infos.containsKey(info.downloadId)) {
            di = infos.get(info.downloadId);
        } else {
            di = new DownloadInfo();
            di.id = info.downloadId;
        }

        if (di != null) {
            di.bindFrom(context, info);
            // A fresh entry already holds STATUS_FAILED, so changed is false and
            // updateNotification posts nothing; only an entry still in infos with another status
            // gets a failure view.
            di.changed = di.status != DownloadInfo.STATUS_FAILED;
            di.status = DownloadInfo.STATUS_FAILED;
            updateNotification(di);
        }
    }

    /**
     * Notification-side record of one download: a local status code, display texts and byte
     * counts, filled by bindFrom and compared across calls through changed.
     */
    public static class DownloadInfo {
        // 通知中使用的状态值
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_FAILED = 0;
        private static final int STATUS_STARTED = 3;
        public static final int STATUS_PAUSED = 2;
        private static final int STATUS_PENDING = 4;

        String title;
        long totalBytes = 0l;
        long currentBytes = 0l;
        public Long id;
        long startTime = 0l;
        String sizeText = "";
        long lastNotifyTime = 0l;

        /**
         * Defaulting to FAILED means a never-seen download counts as changed on any other first
         * status.
         */
        int status = STATUS_FAILED;

        public String mimeType = null;
        public String filePath = null;

        /**
         * Set on every status assignment to whether the status moved; updateNotification uses it
         * to skip repeated posts.
         */
        boolean changed = false;

        void bindFrom(Context context, com.aldenex.downloadprovider.downloads.DownloadInfo info) {
            if (info == null) return;
            mimeType = info.mimeType;
            // Null or empty titles fall back to a string resource, so the endsWith(".apk") check
            // in updateNotification never sees null.
            title = TextUtils.isEmpty(info.title) ? ResourceUtils.getString3(R.string.download_unknown_title) : info.title;
            filePath = info.filePath;
            this.lastNotifyTime = info.lastModified;
            this.startTime = info.lastProgressTime;
            this.totalBytes = info.currentBytes;
            this.currentBytes = info.totalBytes;
            // Success paths later overwrite this progress text with a plain formatted size.
            this.sizeText = DownloadUtils.formatProgressSize(context, info);
        }
    }
}
