/*
 * Static helpers for the download list: a re-download dialog, background file deletion with a
 * media rescan, a list icon for each entry, size, speed, date and percent text, file-type
 * categories, opening a finished file in another app, and error text for failed statuses. All
 * methods are static. Their only shared state is the dateFormat field. getFileCategory feeds both
 * setThumbnail and openFile, getTitle gives setThumbnail a name when there is no path, and
 * isInExternalStorage chooses between messages in getErrorMessage. showFileMissingDialog is
 * showRedownloadDialog with the download-manager step turned off.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.downloadprovider.downloads.DownloadInfo;
import com.aldenex.downloadprovider.downloads.DownloadManager2;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadUtils {
    // 先初始化一种日期格式
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Does nothing if the activity is no longer alive. Confirm dismisses the dialog, restarts the
     * same download by id, and opens the download manager only when openDownloads is true. Cancel
     * just dismisses.
     */
    public static void showRedownloadDialog(final Activity activity,
                                            final long downloadId, String msg, final boolean openDownloads) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessage(msg);
        dialog.setConfirmTextRes(R.string.download_again);
        dialog.setCancelTextRes(R.string.no);

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 重新下载
                DownloadManager2.getInstance().restartById(downloadId);
                if (openDownloads)
                    DownloadHelpers.openDownloadManager(activity);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A null or empty list returns at once; otherwise each call starts its own thread, so the
     * caller never waits on disk work.
     */
    public static void deleteFilesInBackground(final List<DownloadInfo> entries,
                                               final boolean deleteFiles) {
        if (entries == null || entries.size() == 0)
            return;
        // 开启线程进行删除
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<String>();
                List<String> mimes = new ArrayList<String>();
                DownloadInfo entry;
                for (int i = 0; i < entries.size(); i++) {
                    entry = entries.get(i);
                    // Paths and MIME types are added together only for entries that have a path,
                    // so index i of both lists always describes the same file when they are turned
                    // into arrays for the scan.
                    if (!TextUtils.isEmpty(entry.filePath)) {
                        paths.add(entry.filePath);
                        mimes.add(entry.mimeType);
                    }
                    // This runs for every entry when deleteFiles is true, including one whose path
                    // is empty, and it is independent of the collection step above.
                    if (deleteFiles)
                        DownloadHelpers.deleteSingleFile(entry.filePath);
                }
                // Only the paths that were collected are passed to scanFiles, with their MIME
                // types in matching order.
                if (deleteFiles) {
                    DownloadHelpers.scanFiles(CompatBrowser.getApplication(), paths.toArray(new String[paths.size()]),
                            mimes.toArray(new String[mimes.size()]));
                }
            }
        }).start();
    }

    /**
     * Picks the list icon for an entry. APK names can be loaded as an image; everything else gets
     * a static drawable chosen by MIME type and path category. Null view or entry is a no-op.
     */
    public static void setThumbnail(Context ctx, ImageView icon,
                                    int viewType, DownloadInfo entry) {
        if (icon == null || entry == null) {
            return;
        }
        // When the view's tags already hold this entry's id and status, the icon is left as it is,
        // so rebinding an unchanged row does no reload. A change in either value falls through and
        // redraws.
        if ((icon.getTag(R.id.download_id_tag) != null && icon
                .getTag(R.id.download_status_tag) != null)
                && (((Long) icon.getTag(R.id.download_id_tag)).longValue() == entry.downloadId && ((Integer) icon
                .getTag(R.id.download_status_tag)).intValue() == entry.status))
            return;

        String thumbnail = null;
        // The name tested for ".apk" is the file path when there is one, otherwise the title (or
        // the name taken from the URL).
        if ((!TextUtils.isEmpty(entry.filePath))) {
            thumbnail = entry.filePath;
        } else {
            thumbnail = getTitle(entry);
        }
        // The tags are written before the icon is chosen, so the next call for the same id and
        // status returns early at the check above.
        icon.setTag(R.id.download_id_tag, entry.downloadId);
        icon.setTag(R.id.download_status_tag, entry.status);
        if (!TextUtils.isEmpty(thumbnail)
                && thumbnail.toLowerCase().trim().endsWith(".apk")) {
            // Only viewType 1 hands the name to ImageLoader; any other view type shows the fixed
            // APK drawable.
            if (1 == viewType) {
                ImageLoader.getInstance(ctx).loadImage(thumbnail, icon);
            } else {
                icon.setImageResource(R.drawable.apk_icon_01);
            }
        } else {
            // The category comes from the path suffix and is ORed with the MIME test in each
            // branch. For example, MIME "application/octet-stream" with a path ending ".mp3" fails
            // the image test, then matches type 4 and gets the audio icon.
            int type = getFileCategory(entry.filePath);

            String mimeType = entry.mimeType;
            // With a null MIME type the category is never consulted, so a path ending ".mp4" still
            // gets the generic icon.
            if (mimeType != null) {
                mimeType = mimeType.toLowerCase(Locale.US);
                if (mimeType.startsWith("image/") || type == 2) {
                    icon.setImageResource(R.drawable.apk_icon_02);
                } else if (mimeType.startsWith("audio/") || type == 4) {
                    icon.setImageResource(R.drawable.apk_icon_04);
                } else if (mimeType.startsWith("video/") || type == 3) {
                    icon.setImageResource(R.drawable.apk_icon_03);
                } else if (mimeType.startsWith("text/")
                        || mimeType.equalsIgnoreCase("application/txt")
                        || type == 5) {
                    icon.setImageResource(R.drawable.apk_icon_05);
                } else if (mimeType
                        .equalsIgnoreCase("application/vnd.android.package-archive")) {
                    icon.setImageResource(R.drawable.apk_icon_01);
                } else {
                    icon.setImageResource(R.drawable.apk_icon_06);
                }
            } else {
                icon.setImageResource(R.drawable.apk_icon_06);
            }
        }
    }

    /**
     * A positive speed returns the platform's formatFileSize text plus "/S"; zero or a negative
     * speed returns the localized "unknown" string.
     */
    public static String formatSpeed(long speed) {
        String strSpeed;
        if (speed > 0) {
            String spStr = Formatter.formatFileSize(CompatBrowser.getApplication(),
                    speed);
            spStr += "/S";
            strSpeed = spStr;
        } else {
            strSpeed = CompatBrowser.getApplication().getString(R.string.download_progress_unknown);
        }
        return strSpeed;
    }

    /**
     * 日期
     */
    public static String formatDate(DownloadInfo entry) {
        String datetime = "";
        if (entry != null) {
            // lastModified is taken as milliseconds since the epoch, because that is what the Date
            // constructor expects; a null entry gives the empty string.
            Date date = new Date(entry.lastModified);

            datetime = dateFormat.format(date);
        }
        return datetime;
    }

    /**
     * 格式化已经下载文件大小的显示
     */
    public static String formatProgressSize(Context context, DownloadInfo info) {
        // Returns "current/total". A null entry or negative currentBytes gives ""; an unknown
        // total (zero or below) is shown as "-- B", for example "<current>/-- B".
        if (info == null || info.currentBytes < 0) {
            return "";
        }
        String currentSize = Formatter.formatFileSize(context,
                info.currentBytes)
                + "/";
        String totalSize = info.totalBytes <= 0 ? "-- B" : Formatter
                .formatFileSize(context, info.totalBytes);
        return currentSize + totalSize;
    }

    /**
     * Falls back in order: totalBytes if positive, then currentBytes if positive, then the length
     * of the file on disk. If none applies, or the context or entry is null, it returns "-- B".
     */
    public static String formatTotalSize(Context context, DownloadInfo info) {
        if (null == info || context == null) {
            return "-- B";
        }
        if (info.totalBytes > 0) {
            return Formatter.formatFileSize(context, info.totalBytes);
        } else if (info.currentBytes > 0) {
            return Formatter.formatFileSize(context, info.currentBytes);
        } else if (!TextUtils.isEmpty(info.filePath)) {
            File file = new File(info.filePath);
            if (file.exists()) {
                return Formatter.formatFileSize(context, file.length());
            }
        }
        return "-- B";
    }

    /**
     * Equal positive byte counts give exactly 100. A negative or zero total stays at 0.
     */
    public static int getProgressPercent(DownloadInfo entry) {
        if (entry == null) {
            return 0;
        }
        long totalBytes = entry.totalBytes;
        long currentBytes = entry.currentBytes;
        int progress = 0;
        if (totalBytes == currentBytes && totalBytes > 0) {
            progress = 100;
        } else if (totalBytes > 0) {
            // The cast truncates; for example, 1 of 3 bytes gives 33.33, which becomes 33. The
            // result is not clamped, so 150 of 100 bytes gives 150.
            progress = (int) (100.0 * ((double) currentBytes) / ((double) totalBytes));
        }
        return progress;
    }


    /**
     * True only for a non-null path whose text starts with the external storage directory path.
     * This is a plain string prefix test; it does not check whether the file exists.
     */
    public static boolean isInExternalStorage(DownloadInfo entry) {
        if (entry != null && entry.filePath != null) {
            File file = new File(entry.filePath);
            Uri uri = Uri.fromFile(file);
            if (!TextUtils.equals(uri.getScheme(), "file")) {
                return false;
            }
            return uri.getPath().startsWith(
                    Environment.getExternalStorageDirectory().getPath());
        }

        return false;
    }

    /**
     * Prefers the stored title and otherwise derives a name from the download URI; a null entry
     * gives "".
     */
    public static String getTitle(DownloadInfo entry) {
        String title = "";
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.title)) {
                title = entry.title;
            } else {
                title = FileUtils.getFileNameFromUrl(entry.uri);
            }
        }

        return title;
    }

    /**
     * Maps a path to 1 APK, 2 image, 3 video, 4 audio, 5 document or 6 other; an empty or null
     * path is 6. Matching is a lower-cased suffix test, and the groups are tried in that order so
     * the first match wins. For example, "Clip.MP4" becomes "clip.mp4", misses the image list,
     * matches ".mp4" and returns 3.
     */
    public static int getFileCategory(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) {
            return 6;
        }
        String mFileTypes = ".bmp/.jpg/.jpeg/.png/.gif/.tif/.tiff/.psd";
        String[] fileTypes = mFileTypes.split("/");
        String mVideoFileTypes = ".avi/.rmvb/.rm/.asf/.divx/.mpg/.mpeg/.mpe/.wmv/.mp4/.mkv/.vob/.mov";
        String[] videoFileTypes = mVideoFileTypes.split("/");
        String mAudioFileTypes = ".mp3/.wma/.aac/.ac3/.ogg/.flac/.ape/.m4a/.amr/.wav/.pcm/.midi/.mid/.mka/.mpc/.cda/.voc/.aif/.svx/.snd/.vqf";
        String[] audioFileTypes = mAudioFileTypes.split("/");
        String mDocFileTypes = ".txt/.doc/.docx/.ppt/.pptx/.xls/.xlsx/.csv/.pdf";
        String[] docFileTypes = mDocFileTypes.split("/");

        int category = 0;
        if (mFilePath.toLowerCase().endsWith(".apk")) {
            category = 1;
        } else {
            for (String fileType : fileTypes) {
                boolean indext = mFilePath.toLowerCase().endsWith(fileType);
                if (indext) {
                    category = 2;
                    break;
                }
            }
            if (category == 0) {
                for (String videoFileType : videoFileTypes) {
                    boolean indext = mFilePath.toLowerCase().endsWith(
                            videoFileType);
                    if (indext) {
                        category = 3;
                        break;
                    }
                }
            }
            if (category == 0) {
                for (String audioFileType : audioFileTypes) {
                    boolean indext = mFilePath.toLowerCase().endsWith(
                            audioFileType);
                    if (indext) {
                        category = 4;
                        break;
                    }
                }
            }
            if (category == 0) {
                for (String docFileType : docFileTypes) {
                    boolean indext = mFilePath.toLowerCase().endsWith(
                            docFileType);
                    if (indext) {
                        category = 5;
                        break;
                    }
                }
            }
        }
        // No suffix matched in any group, so the file falls into the catch-all category 6.
        if (category == 0) {
            category = 6;
        }
        return category;
    }

    /**
     * Returns without effect for a null entry, an empty path, or a null or finishing activity.
     */
    public static void openFile(Activity activity, DownloadInfo entry) {
        if (entry == null || TextUtils.isEmpty(entry.filePath)
                || activity == null || activity.isFinishing()) {
            return;
        }
        Uri uri = null;
        // On API 24 and above the file is shared through a FileProvider content URI, using the
        // authority from resources; older versions use a file URI. If the URI cannot be built it
        // stays null and the method returns.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(activity, ResourceUtils.getString3(R.string.provider_file_authorities),
                        new File(entry.filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                uri = Uri.fromFile(new File(entry.filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uri == null) {
            return;
        }

        // Every suffix test below runs on this URI text, not on entry.filePath.
        String filename = uri.toString();

        // Work around framework issue: if the file doesn't exist, show a
        // Toast instead of opening any app
        try {
            // Open for reading, just to see if the file exists - interface is
            // obtuse
            // 捕获找不到文件异常
            activity.getContentResolver().openFileDescriptor(uri, "r")
                    .close();
        } catch (FileNotFoundException e) {
            /**
             * 当从本地打开 选择一个没有的图片，不会提示，这里添加提示信息
             */
            showFileMissingDialog(activity, entry.downloadId, activity.getString(R.string.dialog_file_missing_body));
            return;
        } catch (IOException e) {
            // Ignore errors here; we're just testing if we can
            // read the file.
        } catch (Exception e) {
            e.printStackTrace();
        }
        // APKs go to the installer path with the package-archive MIME type instead of a view
        // intent.
        if (filename.endsWith(".apk")) {
            AppInfo.installApk(activity, entry.filePath, "application/vnd.android.package-archive");
        } else {
            Intent activityIntent = new Intent(Intent.ACTION_VIEW);

            // These four suffixes always show the "no application" toast and stop before any
            // intent is sent.
            if (filename.endsWith(".swf") || filename.endsWith(".mmf")
                    || filename.endsWith(".amr") || filename.endsWith(".isf")) {
                CustomToast.makeResToast(
                        R.string.download_no_application_title, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            String mimetype = null;
            int file_type = getFileCategory(entry.filePath);
            if (filename.endsWith(".txt") || filename.endsWith(".csv")) {
                mimetype = "text/plain";
            } else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
                mimetype = "application/msword";
            } else if (filename.endsWith(".ppt")
                    || filename.endsWith(".pptx")) {
                mimetype = "application/vnd.ms-powerpoint";
            } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
                mimetype = "application/vnd.ms-excel";
            } else if (filename.endsWith(".ppt")) {
                mimetype = "application/vnd.ms-powerpoint";
            } else if (file_type == 3) {
                mimetype = "video/*";
            } else {
                if (!TextUtils.isEmpty(entry.mimeType)) {
                    mimetype = entry.mimeType;
                } else {
                    mimetype = FileUtils.getMimeType(entry.filePath);
                }
            }
            // 处理app打开文件的权限
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FileUriHelper.INSTANCE.attachFile(activity, activityIntent, mimetype, new File(entry.filePath), false);
            IntentHelper.grantReadPermission(activity, activityIntent, uri, false);
            try {
                // A RuntimeException at launch, which includes ActivityNotFoundException when no
                // app handles the type, becomes the same "no application" toast.
                activity.startActivity(activityIntent);
            } catch (RuntimeException ex) {
                CustomToast.makeResToast(
                        R.string.download_no_application_title, Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    // Triggers a media scan of the old and the new path after a rename
    public static void renameFile(String filePath, String newName) {
        // It performs no file move itself. It only builds the new path from the old path's
        // directory plus newName and scans both. For example, "/x/Download/a.mp4" with "b.mp4"
        // gives "/x/Download/b.mp4". filePath must contain a '/', or substring(0, -1) throws.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newName)) {
            return;
        }
        String newFilePath = filePath.substring(0,
                filePath.lastIndexOf("/"))
                + "/" + newName;
        DownloadHelpers.scanFiles(CompatBrowser.getApplication(), new String[]{filePath, newFilePath}, null);
    }

    /**
     * The same dialog as showRedownloadDialog, but confirming never opens the download manager.
     */
    public static void showFileMissingDialog(final Activity activity, final long downloadId, String msg) {
        showRedownloadDialog(activity, downloadId, msg, false);
    }

    public static String getErrorMessage(DownloadInfo entry) {
        // status codes of the download provider; 491 when there is no entry
        int status = (null == entry) ? 491 : entry.status;
        // 488 gives "already exists" only for external-storage paths; otherwise it breaks to the
        // generic text. 498 always picks the external or cache space message by location. 489 and
        // 499 have fixed texts. Every other status, including 491 for a null entry, gets the
        // generic failure body.
        switch (status) {
            case 488:
                if (isInExternalStorage(entry)) {
                    return CompatBrowser.getApplication().getString(
                            R.string.dialog_file_already_exists);
                }
                break;
            case 498:
                if (isInExternalStorage(entry)) {
                    return CompatBrowser
                            .getApplication()
                            .getString(
                                    R.string.dialog_insufficient_space_on_external);
                } else {
                    return CompatBrowser
                            .getApplication()
                            .getString(
                                    R.string.dialog_insufficient_space_on_cache);
                }

            case 489:
                return CompatBrowser.getApplication().getString(
                        R.string.dialog_cannot_resume);
            case 499:
                return CompatBrowser.getApplication().getString(
                        R.string.dialog_media_not_found);
            default:
                break;
        }
        return CompatBrowser.getApplication().getString(
                R.string.dialog_failed_body);
    }

}
