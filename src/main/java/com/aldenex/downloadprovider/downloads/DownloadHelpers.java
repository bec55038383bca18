/*
 * Decides where downloads are saved on disk and starts download requests from UI actions. The
 * entry points (downloadFile, downloadApp, downloadQQApp, addImageDownload, startDownloadIfNew)
 * look up any existing record by URL through getDownloadStatus. From that status they start a
 * request, show an "already exists" toast, or show a confirm dialog, and most request paths end in
 * startDownloadTask or the APK popup. Paths are built by generateSaveFile: it reuses a stored
 * path, or picks a per-type directory in chooseSaveFile and then a collision-free name in
 * buildUniqueFilePath and makeUniqueFile. State shared across calls is kept in static fields: the
 * fallback base directory, the installConfirmed flag set by the confirm dialog and consumed by
 * startDownloadTask, and the flag that limits the background chmod to one thread at a time.
 */
package com.aldenex.downloadprovider.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.core.ActivityUtils;
import com.app.core.AppInfo;
import com.app.core.ResourceUtils;
import com.app.core.DownloadDispatcher;
import com.app.core.DownloadPaths;
import com.app.core.DownloadPopupWindow;
import com.app.core.DownloadsRepository;
import com.app.core.EventReporter;
import com.app.core.FileSizeUtil;
import com.app.core.FileUtils;
import com.app.core.Logger2;
import com.app.core.NetworkUtils;
import com.app.core.PermissionDialog;
import com.app.core.StorageUtils;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.qqstore.model.QQAppBodyBO;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class DownloadHelpers {

    /**
     * Checked error raised while choosing a save location; statusCode holds the numeric code given
     * at the throw site (498 when space is short, 492 when a directory or unused name cannot be
     * made).
     */
    public static class GenerateSaveFileError extends Exception {
        private static final long serialVersionUID = 4293675292408637112L;
        String errorMessage;
        int statusCode;

        public GenerateSaveFileError(int statusCode, String message) {
            this.statusCode = statusCode;
            this.errorMessage = message;
        }
    }
    /**
     * Fallback root for chooseSaveFile when external storage is not mounted; if it is still null
     * at that point, chooseSaveFile throws code 498.
     */
    public static File baseDirectory;

    /**
     * Set by the confirm dialog's download button; while true, the next startDownloadTask enqueue
     * or cancel branch first removes the existing entry for the URL and then clears the flag.
     */
    public static boolean installConfirmed = false;

    /**
     * True while a chmod thread started by chooseSaveFile has not yet finished; execShellCommand
     * clears it on both success and failure.
     */
    private static boolean chmodRunning = false;

    /**
     * Shared generator for the random step sizes makeUniqueFile uses between sequence numbers; it
     * is seeded from uptime so each process gets its own sequence.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    public static TextView tipsView = null;
    public static TextView tipsViewSecondary = null;
    /**
     * Returns the stored status of the download record matching the URL, or -1 when the URL is
     * empty or no record matches; callers treat -1 as "start a new download".
     */
    public static int getDownloadStatus(String downloadURL) {
        if (TextUtils.isEmpty(downloadURL)) {
            return -1;
        } else {
            Downloads downloadItem = DownloadsRepository.getInstance().findByUrl(downloadURL);
            if (downloadItem != null) {
                return downloadItem.status;
            } else {
                return -1;
            }
        }
    }

    /**
     * Public entry for the full target path; it delegates so that an earlier path stored for
     * downloadId wins over picking a new one.
     */
    public static String generateSaveFile(Context context, String url, String mimeType, long contentLength,
            String filename, long downloadId) throws DownloadHelpers.GenerateSaveFileError {
        return resolveExistingOrNewPath(context, url, mimeType, contentLength, filename, downloadId);
    }

    /**
     * Free bytes usable on the file system holding path, counted as (available blocks minus 4)
     * times block size. For example, 1000 free blocks of 4096 bytes give 996 × 4096 = 4,079,616.
     * Both a null path and a StatFs failure give 0.
     */
    public static long getAvailableSpace(File path) {
        long free = 0;
        if (path == null) {
            return 0;
        }

        StatFs stats = null;
        try {
            stats = new StatFs(path.getPath());
            // Holding back four blocks keeps a small margin, so a file that exactly fills the free
            // blocks is reported as not fitting.
            free = stats.getAvailableBlocks() - 4;
            free *= stats.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            free = 0;
        }
        return free;
    }

    /**
     * Picks and creates the directory for a download; it returns only the directory, and the file
     * name is chosen later. It throws 498 when the base is missing or has fewer free bytes than
     * size, and 492 when the directory cannot be created.
     */
    @SuppressWarnings("deprecation")
    public static File chooseSaveFile(String url, String hintUrl, String mimeType, long size) throws
            DownloadHelpers.GenerateSaveFileError {
        File base;
        if (DownloadHelpers.isExternalStorageMounted()) {
            base = Environment.getExternalStorageDirectory();
        } else {
            base = baseDirectory;
        }
        // With size 0 or less, this check passes whenever a base exists, so callers that do not
        // know the length still get a directory.
        if (base == null || getAvailableSpace(base) < size) {

            throw new DownloadHelpers.GenerateSaveFileError(498,
                    "insufficient space on external media");
        }


        // An extension on hintUrl overrides the given MIME type when the platform map knows it;
        // for example a hint "photo.jpg" yields "image/jpeg" and so the image directory. A hint
        // that starts with its first dot or ends with a dot is ignored.
        if (!TextUtils.isEmpty(hintUrl) && hintUrl.indexOf(".") > 0 && !hintUrl.endsWith(".")) {
            String extenesion = hintUrl.substring(hintUrl.lastIndexOf(".") + 1);
            if (!TextUtils.isEmpty(extenesion)) {
                String fixedType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extenesion);
                if (!TextUtils.isEmpty(fixedType)) {
                    mimeType = fixedType;
                }
            }
        }

        File directory = null;
        if (mimeType != null) {
            // Lower-casing with a fixed locale keeps the prefix tests below independent of the
            // device language.
            mimeType = mimeType.toLowerCase(Locale.US);
            // An APK is recognised either by one of the two package MIME types or by a URL ending
            // in ".apk", so a mislabelled APK URL still goes to the APK directory.
            if (TextUtils.equals(mimeType, "application/vnd.android.package-archive")
                    || TextUtils.equals(mimeType, "application/vnd.android.package")
                    || (!TextUtils.isEmpty(url) && url.endsWith(".apk"))) {
                directory = new File(base.getPath() + DownloadPaths.getApkDir());
            } else if (mimeType.startsWith("image/")) {
                directory = new File(base.getPath() + DownloadPaths.getImageDir());
            } else if (mimeType.startsWith("audio/")) {
                directory = new File(base.getPath() + DownloadPaths.getMusicDir());
            } else if (mimeType.startsWith("video/")) {
                directory = new File(base.getPath() + DownloadPaths.getVideoDir());
            } else {
                directory = new File(base.getPath() + DownloadPaths.getOtherDir());
            }
        }

        // A null MIME type with no usable hint falls through to the catch-all directory.
        if (directory == null) {
            directory = new File(base.getPath() + DownloadPaths.getOtherDir());
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DownloadHelpers.GenerateSaveFileError(492, "unable to create external "
                    + "downloads directory " + directory.getPath());
        }
        // Only one background chmod runs at a time; a call that arrives while one is running skips
        // it, so its directory is not chmodded by this call.
        if (!chmodRunning) {
            final File chmodDir = directory;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    chmodRunning = true;
                    // Recursively sets 755 on the chosen directory so the saved files can be read
                    // outside the app, for example by an installer for APKs.
                    execShellCommand(new String[]{"chmod", "-R", "755", chmodDir.getPath()});
                }
            }).start();
        }

        return directory;
    }

    /**
     * Maps an absolute path to the download cache root or the external storage root by prefix; it
     * returns null for an empty path and throws IllegalArgumentException for a path under neither
     * root.
     */
    public static File getFilesystemRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File rootFile = null;
        File cache = Environment.getDownloadCacheDirectory();
        if (path.startsWith(cache.getPath())) {
            rootFile = cache;
        } else {
            File external = Environment.getExternalStorageDirectory();
            if (path.startsWith(external.getPath())) {
                rootFile = external;
            } else {
                throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
            }
        }
        return rootFile;
    }

    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            Log.d("DownloadManager", "no external storage");
            return false;
        }
        return true;
    }

    /**
     * Gives an APK file name: a non-empty hint gets ".apk" appended when missing (for example
     * "Maps" becomes "Maps.apk"), and an empty hint falls back to a name guessed from the URL with
     * the package MIME type.
     */
    public static String ensureApkFileName(String contentUrl, String hintGuessName) {
        String guessName = hintGuessName;

        if (!TextUtils.isEmpty(guessName)) {
            if (!guessName.endsWith(".apk")) {
                guessName += ".apk";
            }
        } else {
            guessName = UrlUtils.guessFileName(contentUrl, null,
                    "application/vnd.android.package-archive");
        }
        return guessName;
    }

    /**
     * True when the path starts with the download cache directory or the external storage
     * directory.
     */
    public static boolean isInDownloadStorage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Only the first run of slashes is collapsed, so "//storage/emulated/0/a" becomes
        // "/storage/emulated/0/a" before the prefix tests.
        filePath = filePath.replaceFirst("/+", "/");
        if (filePath.startsWith(Environment.getDownloadCacheDirectory().toString())
                || filePath.startsWith(Environment.getExternalStorageDirectory()
                .toString())) {
            return true;
        }
        return false;
    }

    public static boolean hasContent(DownloadDispatcher dialog) {
        return dialog != null && dialog.getContent() != null;
    }

    /**
     * Routes to chooseSaveFile with the file name as the extension hint; any GenerateSaveFileError
     * passes through to the caller unchanged.
     */
    private static File chooseSaveFileForMime(Context context, String url, String mimeType,
                                              long contentLength, String filename) throws
            DownloadHelpers.GenerateSaveFileError {
        Log.d("cc", "mimeType:" + mimeType);
        try {
            return DownloadHelpers.chooseSaveFile(url, filename, mimeType, contentLength);
        } catch (DownloadHelpers.GenerateSaveFileError e) {
            throw e;
        }
    }

    /**
     * Shows the completion notification for a finished file. A MIME type inferred from the file
     * name's extension wins over the one passed in.
     */
    public static void notifyDownloadComplete(final Context context, final String filename, String mimeType) {
        if (TextUtils.isEmpty(filename)) {
            Log.v("DownloadManager", "filename is null or ''");
            return;
        }

        final String mimeTypeByFileName;
        if (!TextUtils.isEmpty(filename) && filename.indexOf(".") > 0 && !filename.endsWith(".")) {
            String extenesion = filename.substring(filename.lastIndexOf(".") + 1);
            mimeTypeByFileName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extenesion);
        } else {
            mimeTypeByFileName = null;
        }
        if (!TextUtils.isEmpty(mimeTypeByFileName)) {
            mimeType = mimeTypeByFileName;
        }

        try {
            // In the foreground the notification is shown on the calling thread; otherwise it is
            // posted to the main looper. Any failure in either path is only logged.
            if (ActivityUtils.isAppForeground()) {
                AppInfo.showDownloadNotification(context, filename, mimeType);
            } else {
                final String mimeTypeForPost = mimeType;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The null and empty checks repeat here because this runs later on the
                        // main thread.
                        if (context == null || TextUtils.isEmpty(filename)) {
                            return;
                        } else {
                            try {
                                AppInfo.showDownloadNotification(context, filename, mimeTypeForPost);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command, blocks until it exits, then destroys the process; it returns false only
     * when starting or waiting throws. The finally block clears chmodRunning and runs after the
     * catch too, so the flag is reset on every path.
     */
    private static boolean execShellCommand(String[] cmd) {
        if (cmd == null || cmd.length == 0) {
            return false;
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
        } catch (Exception e) {
            chmodRunning = false;
            try {
                if (process != null) {
                    // exitValue throws if the process is still running, in which case destroy is
                    // skipped and the exception is swallowed.
                    process.exitValue();
                    process.destroy();
                }
            } catch (Exception ignored) {
            }
            return false;
        } finally {
            chmodRunning = false;
            try {
                if (process != null) {
                    process.exitValue();
                    process.destroy();
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    /**
     * Asks whether to download again a file that is already recorded. Nothing is shown if the
     * activity is not alive or is finishing.
     */
    public static void showDownloadConfirmDialog(final Activity activity,
                                                 final String url,
                                                 final long contentLength,
                                                 final String contentDisposition,
                                                 final String mimeType,
                                                 final String title,
                                                 final QQAppBodyBO.QQAppInfoBO appInfoBO,
                                                 final boolean isApkDirect) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            EventReporter.reportEvent("alart_download");
            dialog.setMessage(ResourceUtils.getString3(R.string.dialog_download_file_exist_tip));
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EventReporter.reportEvent("alart_download_install");
                    // The flag makes startDownloadTask drop the old entry for the URL before
                    // enqueuing the new one.
                    installConfirmed = true;
                    // When the download is not an APK-direct one and app info is present, the APK
                    // popup is used; all other cases go straight to startDownloadTask with no
                    // extra.
                    if (!isApkDirect && appInfoBO != null) {
                        DownloadHelpers.startApkDownload(activity, url, contentLength, contentDisposition,
                                mimeType, appInfoBO, true, null);
                        return;
                    }
                    DownloadHelpers.startDownloadTask(activity, url, contentLength, contentDisposition,
                            mimeType, title, null);
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.reportEvent("alart_download_cancel");
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back counts as cancel for reporting; returning false lets the dialog still
                    // handle the key itself.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        EventReporter.reportEvent("alart_download_cancel");
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds and routes a request; the URL must be non-empty and valid and the activity alive. The
     * network state picks the path: on Wi-Fi it enqueues at once, with the saved "download_yes"
     * preference it enqueues without asking, with no network it shows a toast, and otherwise it
     * shows a mobile-data confirm dialog.
     */
    private static void startDownloadTask(final Activity activity, final String url, final long contentLength,
                                          String contentDisposition, String mimeType, final String title,
                                          final String extra) {
        if (TextUtils.isEmpty(url) || !UrlUtils.isUrl(url) || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        String filename = UrlUtils.guessFileName(url, contentDisposition, mimeType);

        final DownloadManager2 downloadManager = DownloadManager2.getInstance();
        String cookies = null;
        Uri request;
        int index = url.lastIndexOf(".");
        int hashIndex = url.lastIndexOf("#");
        if (index > 0 && hashIndex > 0 && hashIndex > index) {
            String downUrl = url.substring(0, hashIndex);
            request = Uri.parse(downUrl);
            try {
                cookies = CookieManager.getInstance().getCookie(downUrl);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        else {
            request = Uri.parse(url);
            try {
                cookies = CookieManager.getInstance().getCookie(url);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        final DownloadManager2.DownloadRequest downReq = new DownloadManager2.DownloadRequest(request);
        // A null title falls back to the file name guessed from the URL, disposition and MIME
        // type.
        downReq.setTitle(title != null ? title : filename);
        if (!TextUtils.isEmpty(cookies)) {
            downReq.addRequestHeader("cookie", cookies);
        }
        if (!TextUtils.isEmpty(extra)) {
            downReq.setDescription(extra);
        }
        String normalizeType = UrlUtils.normalizeMimeType(mimeType, url, contentDisposition);
        if (!TextUtils.isEmpty(normalizeType)) {
            downReq.setMimeType(normalizeType);
        }
        // The Wi-Fi and dialog branches set the original URL, fragment included, as the referer;
        // the preference branch below does not set one.
        if (NetworkUtils.isWifiConnected()) {//wifi网络
            if (installConfirmed) {
                DownloadManager2.getInstance().removeByUri(url);
                installConfirmed = false;
            }
            if (!TextUtils.isEmpty(url)) {
                downReq.setReferer(url);
            }
            downloadManager.enqueue(downReq);
            openDownloadManager(activity);
        } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("download_yes", false)) {
            if (installConfirmed) {
                DownloadManager2.getInstance().removeByUri(url);
                installConfirmed = false;
            }
            downloadManager.enqueue(downReq);
            openDownloadManager(activity);
        } else if (!NetworkUtils.isNetworkAvailable(false)) {
            CustomToast.makeTextToast("当前无可用网络", Toast.LENGTH_SHORT).show();
        } else {
            final CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_custom_with_checkbox);
            dialog.show();
            String text = "";
            // The warning includes the formatted size only when the length is known, that is when
            // it is greater than 0.
            if (contentLength > 0) {
                text = "当前为非wifi网络，下载会耗费" + Formatter.formatFileSize(activity, contentLength) + "流量，"
                        + "确定要下载吗？";
            } else {
                text = "当前为非wifi网络，确定要下载吗？";
            }
            dialog.setMessage(text);
            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
            checkBox.setText("不再提示");
            dialog.setConfirmText("下载");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The checkbox state is saved on both buttons, so ticking "do not ask again"
                    // and then cancelling still skips this dialog next time.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("download_yes", checkBox.isChecked()).commit();
                    // Flag value 1 is applied only when the user confirms over mobile data; the
                    // value is passed as given.
                    downReq.setFlags(1);
                    if (installConfirmed) {
                        DownloadManager2.getInstance().removeByUri(url);
                        installConfirmed = false;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        downReq.setReferer(url);
                    }
                    downloadManager.enqueue(downReq);
                    openDownloadManager(activity);
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("download_yes", checkBox.isChecked()).commit();
                    if (installConfirmed) {
                        DownloadManager2.getInstance().removeByUri(url);
                        installConfirmed = false;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        downReq.setReferer(url);
                    }
                    // Cancel does not drop the request: it hands it to pause and still opens the
                    // download manager screen.
                    downloadManager.pause(downReq);
                    openDownloadManager(activity);
                }
            });
        }
    }

    /**
     * Checks space for the APK, then shows the download popup. It returns true when nothing is
     * shown (activity not alive, no URL, space check failed or activity finishing) and false once
     * the popup is up.
     */
    private static boolean startApkDownload(final Activity context, final String url,
                                            final long contentLength, String contentDisposition, String mimeType,
                                            final QQAppBodyBO.QQAppInfoBO appInfoBO, final boolean getTraceable,
                                            final String extra) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return true;
        }
        String targetUrl = null;
        // The app info's APK URL takes precedence over url, but it is used only for the space
        // check; the popup still receives the original url.
        if (appInfoBO != null && !TextUtils.isEmpty(appInfoBO.apkUrl)) {
            targetUrl = appInfoBO.apkUrl;
        } else if (!TextUtils.isEmpty(url)) {
            targetUrl = url;
        } else {
            return true;
        }
        try {
            // The returned directory is discarded; the call is a space and directory check, and
            // any error becomes the "disk space insufficient" toast.
            DownloadHelpers.chooseSaveFile(targetUrl, "", mimeType, contentLength);
        } catch (DownloadHelpers.GenerateSaveFileError error) {
            error.printStackTrace();
            CustomToast.makeTextToast("磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }

        DownloadPopupWindow popupWindow = new DownloadPopupWindow(context, appInfoBO, url, contentLength,
                contentDisposition, mimeType, getTraceable, extra);
        if (!context.isFinishing()) {
            popupWindow.showPopup();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows a clickable tip; tapping it either switches the current DownLoadActivity to its list
     * or starts that activity in a new task. If the tip throws, a permission toast is shown
     * instead.
     */
    public static void openDownloadManager(final Activity activity) {
        try {
            PermissionDialog.showClickableTip(activity,
                    ResourceUtils.getString3(R.string.download_permission_clickable_tips),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof DownLoadActivity) {
                                ((DownLoadActivity) activity).setCurrentItem(activity);
                            } else {
                                Intent intent = new Intent(activity, DownLoadActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }
                    });
        } catch (Exception e) {
            CustomToast.showShortToast(activity, ResourceUtils.getString3(R.string.download_permission_tips));
            e.printStackTrace();
        }
    }

    /**
     * Runs the same space check as startApkDownload, then starts the download with the package
     * MIME type forced. It returns true when activity or url is missing or the check fails, and
     * otherwise returns startDownload's result, which is false because both inputs were checked.
     */
    private static boolean downloadApk(final Activity activity, final String url, final long contentLength,
                                       final String mimeType, String contentDisposition, final String title, final String extra) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return true;
        }

        try {
            DownloadHelpers.chooseSaveFile(url, "", mimeType, contentLength);
        } catch (DownloadHelpers.GenerateSaveFileError error) {
            error.printStackTrace();
            CustomToast.makeTextToast("磁盘空间不足", Toast.LENGTH_LONG).show();
            return true;
        }
        boolean canceled = startDownload(activity, url, contentLength, contentDisposition,
                "application/vnd.android.package-archive", title, extra);
        return canceled;
    }

    /**
     * Generic download entry. It returns false when URL or activity is missing or no external
     * storage directory exists. It returns true only when the APK popup path shows nothing, and
     * false in every other case.
     */
    public static boolean downloadFile(Activity activity, String url, long contentLength,
                                       String contentDisposition, String mimeType) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }

        if (StorageUtils.getExternalStorageDir(activity) == null) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_sdcard_insert), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        // Status -1 starts a new download through the APK popup; 190 or 192 only shows the
        // "already exists" toast; any other status asks for confirmation to download again.
        int status = DownloadHelpers.getDownloadStatus(url);
        if (status == -1) {
            boolean canceled = DownloadHelpers.startApkDownload(activity, url, contentLength, contentDisposition,
                    mimeType, null, false, null);
            if (canceled) {
                return true;
            }
        } else if (status == 190 || status == 192) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_download_exist), Toast.LENGTH_SHORT)
                    .show();
        } else {
            DownloadHelpers.showDownloadConfirmDialog(activity, url, contentLength, contentDisposition, mimeType, null,
                    null, false);
        }
        return false;
    }

    /**
     * Starts an app download with no status check. It returns true when the app info, its APK URL
     * or the activity is missing, and false once the task is started.
     */
    public static boolean downloadApp(Activity activity, QQAppBodyBO.QQAppInfoBO appInfoBO, String extra) {
        if (appInfoBO == null || TextUtils.isEmpty(appInfoBO.apkUrl)) {
            return true;
        }

        if (activity == null) {
            return true;
        }
        long fileSize = 0;
        if (!TextUtils.isEmpty(appInfoBO.fileSize)) {
            // The size string is parsed only when present; otherwise 0 is passed, and 0 means an
            // unknown length in the mobile-data prompt.
            fileSize = FileSizeUtil.parseFileSize(appInfoBO.fileSize).longValue();
        }

        String apkFileName = ensureApkFileName(appInfoBO.apkUrl, appInfoBO.appName);
        DownloadHelpers.startDownloadTask(activity, appInfoBO.apkUrl, fileSize, null,
                "application/vnd.android.package-archive", apkFileName, extra);
        return false;
    }

    /**
     * Hands the files to the media scanner with no completion callback, so the caller is not told
     * when indexing finishes.
     */
    public static void scanFiles(Context ctx, String[] files, String[] mimeTypes) {
        MediaScannerConnection.scanFile(ctx, files, mimeTypes, null);
    }

    /**
     * Starts the task when both URL and activity are present. It returns true only when it
     * refuses, mirroring the "canceled" meaning its callers expect.
     */
    public static boolean startDownload(Activity activity, String url, long contentLength,
                                        String contentDisposition, String mimeType, String title, String extra) {
        if (!TextUtils.isEmpty(url) && activity != null) {
            DownloadHelpers.startDownloadTask(activity, url, contentLength, contentDisposition, mimeType, title,
                    extra);
            return false;
        }
        return true;
    }

    /**
     * Returns the suffix of filename from index on, dot included (for example index 3 in "abc.mp4"
     * gives ".mp4"); contentType is not used, and an empty filename gives "".
     */
    private static String keepExtension(String contentType, String filename, int index) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        Log.v("DownloadManager", "keeping extension");
        String extension = filename.substring(index);
        return extension;
    }

    /**
     * Builds a base file name. A name with no dot gets an extension from the content type; an
     * empty name is guessed from the URL; every "%" in a non-empty name becomes "0", so
     * "50%off.txt" gives "500off.txt".
     */
    public static String resolveFileName(String url, String filename, String contentType) {
        String outFilename = filename;
        if (!TextUtils.isEmpty(outFilename)) {
            if (!TextUtils.isEmpty(filename) && filename.lastIndexOf(".") < 0) {
                outFilename = filename + UrlUtils.mimeToExtension(contentType);
            }
        } else {
            outFilename = null;
        }
        if (TextUtils.isEmpty(outFilename)) {
            outFilename = UrlUtils.guessFileName(url, null, contentType);
        } else {
            outFilename = outFilename.replace("%", "0");
        }
        return outFilename;
    }

    /**
     * Maps a MIME type to a dotted extension, for example "image/png" to ".png". When the map has
     * no entry, text/html gets ".html"; with useDefaultExtension true, other text types get ".txt"
     * and everything else, null included, gets ".bin". With it false the result may be null.
     */
    private static String getExtensionFromMime(String contentType, boolean useDefaultExtension) {
        String extension = null;
        if (contentType != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (extension != null) {
                Log.v("DownloadManager", "adding extension from type");
                extension = "." + extension;
            } else {
                Log.v("DownloadManager", "couldn't find extension for " + contentType);
            }
        }
        if (extension == null) {
            if (contentType != null && contentType.toLowerCase().startsWith("text/")) {
                if (contentType.equalsIgnoreCase("text/html")) {
                    Log.v("DownloadManager", "adding default html extension");
                    extension = ".html";
                } else if (useDefaultExtension) {
                    Log.v("DownloadManager", "adding default text extension");
                    extension = ".txt";
                }
            } else if (useDefaultExtension) {
                Log.v("DownloadManager", "adding default binary extension");
                extension = ".bin";
            }
        }
        return extension;
    }

    /**
     * A path already stored on the record for downloadId is reused and its parent directory
     * recreated, so a resumed download writes to the same file. Otherwise a new directory and a
     * unique name are chosen.
     */
    private static String resolveExistingOrNewPath(Context context, String url, String mimeType, long size,
                                                   String filename, long downloadId) throws DownloadHelpers.GenerateSaveFileError {
        String fileFullName = null;
        Downloads downloads = DownloadsRepository.getInstance().getById(downloadId);
        if (downloads != null) {
            fileFullName = downloads._data;
        }
        if (!TextUtils.isEmpty(fileFullName)) {
            int index = fileFullName.lastIndexOf("/");
            // Requiring a slash after position 0 means a stored value without a directory part, or
            // one directly under "/", is ignored and a fresh path is built instead.
            if (index > 0) {
                String dirPath = fileFullName.substring(0, index);
                File checkDir = new File(dirPath);
                if (!checkDir.exists()) {
                    checkDir.mkdirs();
                }
                return fileFullName;
            }
        }

        File file = DownloadHelpers.chooseSaveFileForMime(context, url, mimeType, size, filename);
        fileFullName = DownloadHelpers.buildUniqueFilePath(file.getPath(), url,
                mimeType, size, filename);
        return fileFullName;
    }

    /**
     * Splits at the first dot, unlike buildUniqueFilePath which splits at the last, so "a.tar.gz"
     * keeps ".tar.gz" as its extension. A name with no dot gets a MIME-derived extension. The
     * result is made unique against existing files, and an empty input gives "".
     */
    public static String generateFileName(String filename, String defaultType) throws DownloadHelpers.GenerateSaveFileError {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        String extension = null;
        int index = filename.indexOf('.');
        if (index < 0) {
            extension = getExtensionFromMime(defaultType, true);
        } else {
            extension = keepExtension(defaultType, filename, index);
            filename = filename.substring(0, index);
        }
        String fullFilename = makeUniqueFile(filename, extension, false);
        return fullFilename;
    }

    /**
     * Returns targetName+extension if no such file exists and recoverMode is false; otherwise it
     * tries "targetName-N"+extension. The first round tries N = 1 to 9, and each later round
     * widens the random step tenfold. The outer loop runs for count = 1, 10, … 10^8, which is nine
     * rounds of nine tries, or 81 at most, before throwing 492.
     */
    private static String makeUniqueFile(String targetName, String extension, boolean recoverMode)
            throws DownloadHelpers.GenerateSaveFileError {
        String fullFilename = targetName + extension;
        if (!new File(fullFilename).exists() && !recoverMode) {
            return fullFilename;
        }
        String targetNamePrefix = targetName + "-";
        int match = 1;
        // try sequence numbers with randomly growing steps until an unused name is found
        for (int count = 1; count < 1000000000; count *= 10) {
            for (int attempts = 0; attempts < 9; attempts++) {
                fullFilename = targetNamePrefix + match + extension;
                if (!new File(fullFilename).exists()) {
                    return fullFilename;
                }
                Log.v("DownloadManager", "file with sequence number " + match + " exists");
                // nextInt(1) is always 0, so the first round steps by exactly 1; in the round with
                // count 10 the step is 1 to 10, and so on.
                match += random.nextInt(count) + 1;
            }
        }
        throw new GenerateSaveFileError(492,
                "failed to generate an unused filename on internal download storage");
    }

    /**
     * Deletes the regular file at the URI's path. An empty string or an empty path is reported
     * through Logger2 and nothing is deleted, and a missing file or a directory is left alone.
     */
    public static void deleteSingleFile(String localUriString) {
        File targetFile;
        if (TextUtils.isEmpty(localUriString)) {
            Logger2.reportError("DownloadHelpers", "NP of localUriString in deleteSingleFile");
            return;
        }
        Uri uri = Uri.parse(localUriString);
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            Logger2.reportError("DownloadHelpers", "NP of localUri or localUri.getPath() in deleteSingleFile");
            return;
        }
        targetFile = new File(uri.getPath());
        if (targetFile.exists() && targetFile.isFile()) {
            try {
                targetFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues an image download. It returns false only when the URL or activity is missing or there
     * is no external storage, and true otherwise, even when enqueueing fails.
     */
    public static boolean addImageDownload(Activity activity, String imageUrl, String fileName) {
        if (TextUtils.isEmpty(imageUrl) || activity == null) {
            return false;
        }
        if (StorageUtils.getExternalStorageDir(activity) == null) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_sdcard_insert), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        int status = DownloadHelpers.getDownloadStatus(imageUrl);
        if (status == -1) {
            Uri uri = Uri.parse(imageUrl);
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(uri);
            // Image requests always get flag 1 and MIME type "image/jpeg", whatever the real
            // format of the image.
            request.setFlags(1);
            if (!TextUtils.isEmpty(fileName)) {
                request.setTitle(fileName);
            } else {
                fileName = FileUtils.getFileNameFromUrl(imageUrl);
                request.setTitle(fileName);
            }
            request.setMimeType("image/jpeg");
            long id = DownloadManager2.getInstance().enqueue(request);
            // A negative id from enqueue means the request was not added, so a failure toast is
            // shown instead of opening the manager.
            if (id < 0) {
                CustomToast.showShortToast(activity, "添加下载失败");
            } else {
                openDownloadManager(activity);
            }
        } else if (status == 190 || status == 192) {
            openDownloadManager(activity);
        } else {
            CustomToast.showShortToast(activity, "图片已下载");
        }
        return true;
    }

    /**
     * Handles the case where a record already exists for the URL. It returns true only when there
     * is no record (status -1), leaving the caller to start the download itself; every other path
     * returns false.
     */
    public static boolean startDownloadIfNew(Activity activity, String url, long contentLength, String contentDisposition,
                                             String mimeType,
                                             String fileName, boolean directDownload) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }

        if (StorageUtils.getExternalStorageDir(activity) == null) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_sdcard_insert), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        int status = DownloadHelpers.getDownloadStatus(url);
        if (status == -1) {
            return true;
        } else if (status == 190 || status == 192) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_download_exist), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // For a recorded status other than 190 or 192, directDownload restarts at once;
            // otherwise the confirm dialog is shown first.
            if (directDownload) {
                DownloadHelpers.startDownloadTask(activity, url, contentLength, contentDisposition, mimeType, fileName,
                        null);
            } else {
                DownloadHelpers.showDownloadConfirmDialog(activity, url, contentLength, contentDisposition, mimeType, fileName,
                        null, false);
            }
            return false;
        }
        return false;
    }

    /**
     * Downloads an app from its info object; it returns true only when a new download was refused
     * by downloadApk.
     */
    public static boolean downloadQQApp(Activity activity, QQAppBodyBO.QQAppInfoBO appInfoBO) {

        if (appInfoBO == null || TextUtils.isEmpty(appInfoBO.apkUrl)) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        if (StorageUtils.getExternalStorageDir(activity) == null) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_sdcard_insert), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        int status = DownloadHelpers.getDownloadStatus(appInfoBO.apkUrl);
        long fileSize = 0;
        if (!TextUtils.isEmpty(appInfoBO.fileSize)) {
            fileSize = FileSizeUtil.parseFileSize(appInfoBO.fileSize).longValue();
        }
        if (status == -1) {
            // The whole app info is serialised to JSON and passed as the extra, which
            // startDownloadTask stores as the request description.
            String jsonString = JSON.toJSONString(appInfoBO);
            String apkFileName = ensureApkFileName(appInfoBO.apkUrl, appInfoBO.appName);
            boolean canceled =
                    downloadApk(activity, appInfoBO.apkUrl, fileSize, "application/vnd.android.package-archive",
                            null, apkFileName, jsonString);
            if (canceled) {
                return true;
            }
        } else if (status == 190 || status == 192) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_download_exist), Toast.LENGTH_SHORT)
                    .show();
        } else {
            String apkFileName = ensureApkFileName(appInfoBO.apkUrl, appInfoBO.appName);
            // isApkDirect is true here, so confirming goes through startDownloadTask rather than
            // the APK popup.
            DownloadHelpers.showDownloadConfirmDialog(activity, appInfoBO.apkUrl, fileSize, null,
                    "application/vnd.android.package-archive", apkFileName, appInfoBO, true);
        }
        return false;
    }

    /**
     * Makes a full path under baseDir. It takes the last path segment of the resolved name, splits
     * off the last-dot extension, trims the base when the name exceeds 255 characters, and then
     * finds an unused name.
     */
    private static String buildUniqueFilePath(String baseDir, String url,
                                              String mimeType, long size, String filename) throws DownloadHelpers.GenerateSaveFileError {
        String extension = null;
        String basename = resolveFileName(url, filename, mimeType);
        basename = basename.substring(basename.lastIndexOf('/') + 1);
        // A bare "." or ".." would name a directory, so the dots become underscores ("_" or "__").
        if (".".equals(basename) || "..".equals(basename)) {
            basename = basename.replace('.', '_');
        }
        int index = basename.lastIndexOf('.');
        int startLength = basename.length();

        if (index < 0) {
            extension = getExtensionFromMime(mimeType, true);
        } else {
            extension = keepExtension(mimeType, basename, index);
            basename = basename.substring(0, index);
        }

        // The trim keeps base + extension within 255 characters; for example a 300-character name
        // ending ".mp4" gets a 250-character base (255 − 4 − 1). The trim is skipped when the
        // extension alone is too long to leave a positive length.
        if (startLength > 255) {
            int maxLength = 255 - extension.length() - 1;
            if (maxLength < basename.length() && maxLength > 0) {
                basename = basename.substring(0, maxLength);
            }
        }

        // A combined name equal to "recovery", ignoring case, sets recoverMode, so makeUniqueFile
        // skips the plain name and always adds a numeric suffix.
        boolean recoveryDir = "recovery".equalsIgnoreCase(basename + extension);
        String basePath = baseDir + File.separator + basename;
        Log.v("DownloadManager", "target file: " + basePath + extension);
        return makeUniqueFile(basePath, extension, recoveryDir);
    }

}
