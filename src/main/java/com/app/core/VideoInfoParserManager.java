/*
 * Probes a video task's URL on a background thread and reports M3U8 results through a
 * VideoInfoCallback. getInstance lazily builds a single shared instance with double-checked
 * locking. parseVideoInfoAsync queues the work on TaskExecutor. doParseVideoInfo opens the
 * connection and, when the final URL or the content type marks M3U8, hands off to
 * parseNetworkM3U8Info, which writes a local playlist copy into a cache directory. For other
 * content, the connection is closed without any callback. parseLocalM3u8Info later reads the saved
 * remote.m3u8 back synchronously.
 */
package com.app.core;

import android.text.TextUtils;

import com.jeffmony.downloader.VideoDownloadException;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;

public class VideoInfoParserManager {

    /**
     * volatile is needed by the double-checked locking, so other threads see a fully built
     * instance.
     */
    private static volatile VideoInfoParserManager instance;

    public static VideoInfoParserManager getInstance() {
        if (instance == null) {
            synchronized (VideoInfoParserManager.class) {
                // Checked again under the lock, because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new VideoInfoParserManager();
                }
            }
        }
        return instance;
    }


    private void parseVideoInfo(VideoTaskItem taskItem, VideoInfoCallback timerTaskCallback, Map headers) {
        doParseVideoInfo(taskItem, timerTaskCallback, headers);
    }

    /**
     * synchronized only guards submitting the task; the parse itself runs later on an executor
     * thread, outside the lock.
     */
    public synchronized void parseVideoInfoAsync(final VideoTaskItem taskItem, final VideoInfoCallback timerTaskCallback, final Map<String, String> headers) {
        TaskExecutor.execute(() -> VideoInfoParserManager.this.parseVideoInfo(taskItem, timerTaskCallback, headers));
    }

    private void doParseVideoInfo(VideoTaskItem taskItem, VideoInfoCallback timerTaskCallback, Map<String, String> headers) {
        try {
            // Every failure is reported through timerTaskCallback, so the callback must not be
            // null.
            if (taskItem == null) {
                timerTaskCallback.onError(new VideoDownloadException("Video info is null"));
                return;
            }
            if (!HttpUtils.isHttpUrl(taskItem.getUrl())) {
                timerTaskCallback.onError(new VideoDownloadException("Cannot parse the request resource's schema"));
                return;
            }
            String url = taskItem.getUrl();
            DebugLog2.log("VideoInfoParserManager", "doParseVideoInfoTask url=" + url);
            HttpURLConnection connection = null;
            try {
                // Any exception while creating the connection is reduced to the same single error
                // message.
                connection = HttpUtils.createConnection(url, headers, CacheFileUtils.getConfig().getConnectTimeout());
            } catch (Exception e) {
                timerTaskCallback.onError(new VideoDownloadException("Create connection failed"));
                return;
            }
            DebugLog2.log("VideoInfoParserManager", "doParseVideoInfoTask connection end url=" + url);
            if (connection == null) {
                timerTaskCallback.onError(new VideoDownloadException("Create connection failed"));
                return;
            }
            // The connection's URL is used as the final URL from here on.
            String finalUrl = connection.getURL().toString();
            if (TextUtils.isEmpty(finalUrl)) {
                timerTaskCallback.onError(new VideoDownloadException("FinalUrl is null"));
                HttpUtils.closeConnection(connection);
                return;
            }
            // The final URL is recorded on the task through setErrorMessage.
            taskItem.setErrorMessage(finalUrl);

            String contentType = connection.getContentType();
            // Either signal is enough: the URL contains the M3U8 marker, or the content type is
            // recognised as M3U8.
            if (finalUrl.contains(M3u8Constants.m3u8Format) || CacheFileUtils.isM3u8ContentType(contentType)) {
                taskItem.setSourceId(M3u8Constants.m3u8Format);
                parseNetworkM3U8Info(taskItem, headers, timerTaskCallback, connection);
            } else {
                // Content that is not M3U8 only closes the connection, and no callback is made.
                HttpUtils.closeConnection(connection);
            }
        } catch (Exception e) {
            // Any other exception from the steps above is passed to the callback unchanged.
            timerTaskCallback.onError(e);
        }
    }


    private void parseNetworkM3U8Info(VideoTaskItem taskItem, Map<String, String> headers, VideoInfoCallback timerTaskCallback, HttpURLConnection connection) {
        DebugLog2.log("VideoInfoParserManager", "parseNetworkM3U8Info url=" + taskItem.getUrl());
        try {
            DownloadInfo downloadInfo = DownloadFiles.parseNetworkM3u8(taskItem.getUrl(), headers, 0, connection);
            // A valid playlist is written under the cache root, in a directory named from the task
            // URL. mkdir creates only the last path level, and its result is not checked.
            if (downloadInfo.isValid()) {
                String m3u8Dirname = CacheFileUtils.getM3u8DirName(taskItem.getUrl());
                File m3u8Dir = new File(CacheFileUtils.getConfig().getCacheRoot(), m3u8Dirname);
                if (!m3u8Dir.exists()) {
                    m3u8Dir.mkdir();
                }

                File localFile = DownloadFiles.createLocalM3u8(m3u8Dir, downloadInfo);
                // The task records the local playlist URL, the directory path and type 1, and
                // parseLocalM3u8Info later looks for remote.m3u8 in this directory. An invalid
                // playlist gets type 2 instead.
                taskItem.setCoverUrl(StreamUtils.toLocalUrl(localFile));
                taskItem.setPageUrl(m3u8Dir.getAbsolutePath());
                taskItem.setType(1);
                timerTaskCallback.onM3u8Parsed(taskItem, downloadInfo);
            } else {
                taskItem.setType(2);
                timerTaskCallback.onM3u8Invalid(taskItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
            timerTaskCallback.onError(e);
        }
    }

    public void parseLocalM3u8Info(VideoTaskItem taskItem, LocalM3u8Callback localM3u8Callback) {
        // Expects getPageUrl to hold the cache directory that parseNetworkM3U8Info set.
        File m3u8File = new File(taskItem.getPageUrl(), "remote.m3u8");
        if (!m3u8File.exists()) {
            localM3u8Callback.onFailure(taskItem, new VideoDownloadException("Cannot find remote.m3u8 file"));
            return;
        }
        try {
            // Runs on the caller's thread. Any parse exception is reported through onFailure
            // together with the task.
            localM3u8Callback.onSuccess(taskItem, DownloadFiles.parseLocalM3u8(m3u8File));
        } catch (Exception e) {
            e.printStackTrace();
            localM3u8Callback.onFailure(taskItem, e);
        }
    }
}
