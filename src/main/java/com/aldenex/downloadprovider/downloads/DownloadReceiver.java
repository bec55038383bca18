/*
 * Turns system and notification broadcasts into download actions, choosing a branch by comparing
 * the intent action string. Connectivity changes and wake-ups start DownloadService. Notification
 * resume and pause requests, as well as shutdown, go to the DownloadManager2 singleton. One action
 * opens the download page, and package installs are passed to DownloadReporter.
 */
package com.aldenex.downloadprovider.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.app.core.ActivityUtils;
import com.app.core.DownloadReporter;
import com.app.core.DownloadsRepository;
import com.app.core.Logger2;
import com.app.core.NetworkUtils;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.download.ui.DownLoadActivity;

import java.util.List;

/**
 * This class handles broadcast intents sent by the various application system.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action,ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The extra may be absent; info is then null and the service is started with isConnect
            // false.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isConnect = (info != null && info.isConnected());
            if (info != null && info.isConnected()) {
                isConnect = true;
            } else {
                isConnect = false;
            }
            if (context == null) {
                context = CompatBrowser.getApplication() != null ? CompatBrowser.getApplication() : null;
            }
            // When neither the given context nor the application is available, no service is
            // started.
            if (context != null) {
                Intent serviceIntent = new Intent(context, DownloadService.class);
                serviceIntent.putExtra("action", 11);
                serviceIntent.putExtra("isConnect", isConnect);
                ActivityUtils.startService(context, serviceIntent);
            }

        } else if (TextUtils.equals(action,"android.intent.action.DOWNLOAD_WAKEUP")) {
            ActivityUtils.startService(context, new Intent(context, DownloadService.class));
        } else if (TextUtils.equals(action,"android.intent.action_START_DOWNLOAD_NOTIFY")) {
            // Resumes only when the network is available. The id is read as an int here but as a
            // long in the pause branch, and Bundle returns the -1 default when the stored type
            // differs.
            if (intent.hasExtra("downloadId")
                    && NetworkUtils.isNetworkAvailable(true)) {
                DownloadManager2 manager = DownloadManager2.getInstance();
                manager.resumeById(intent.getIntExtra("downloadId",
                        -1));
            }
        } else if (TextUtils.equals(action,"android.intent.action_PAUSE_DOWNLOAD_NOTIFY")) {
            if (intent.hasExtra("downloadId")) {
				Logger2.logInfo("DownloadService","Pause DownloadInfo ： ");
                DownloadManager2.getInstance().pauseById(
                        intent.getLongExtra("downloadId", -1));
            }
		} else if (TextUtils.equals(action,"android.intent.action_DOWNLOAD_PAGER_ACTIVITY")) {
            // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed.
            // SINGLE_TOP reuses the page if it is already on top, and any extras of the broadcast
            // are copied over.
            Intent pageIntent = new Intent(context.getApplicationContext(), DownLoadActivity.class);
            if (intent.getExtras() != null) {
                pageIntent.putExtras(intent.getExtras());
            }
            pageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(pageIntent);
        } else if (TextUtils.equals(action, Intent.ACTION_SHUTDOWN)) {
            List<Downloads> downloadedInfos = DownloadsRepository.getInstance().getSuccessfulDownloads();
			DownloadManager2 manager = DownloadManager2.getInstance();
			// Nothing is done when the repository has no successful downloads or the manager is
			// unavailable.
			if (downloadedInfos == null || downloadedInfos.size() == 0 || manager == null) {
				return;
			}
			// Each download returned as successful is paused by its id as the device shuts down.
			for (Downloads download : downloadedInfos) {
				manager.pauseById(download._id);
			}
		}  else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            Uri uri = intent.getData();
            if(uri != null) {
                // The data URI has the form "package:<name>", so the scheme-specific part is the
                // package name. The install is reported first and its pending report cleared
                // afterwards.
                String packName = uri.getSchemeSpecificPart();
                DownloadReporter.reportInstallByKey(packName);
                DownloadReporter.clearInstallReport(packName);
            }
        }
    }
}
