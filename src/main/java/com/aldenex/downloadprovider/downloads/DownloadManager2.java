/*
 * Client-side entry point for download tasks. It saves records built from a DownloadRequest
 * through DownloadsRepository, and sends DownloadService intents that carry an integer "action"
 * and an "id" or "ids" extra. enqueue and pause differ only in the status and control they write
 * before saving. pauseById, resumeById, restartById and deleteIds send actions 8, 7, 6 and 9.
 * removeByUri marks the record deleted, removes its file and sends 12, while renameDownload works
 * directly on the repository and the file system. It also keeps weakly held listeners keyed by
 * URI, which notifyListener calls with updated DownloadInfo objects.
 */
package com.aldenex.downloadprovider.downloads;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.app.core.ActivityUtils;
import com.app.core.DownloadsRepository;
import com.app.core.Logger2;
import com.aldenex.compats.CompatBrowser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理，通过 DownloadService 处理下载任务
 */
public class DownloadManager2 {

    private static DownloadManager2 instance;

    /**
     * Key is the download URI, so each URI holds at most one listener. The weak reference lets the
     * listener be collected; its stale entry is removed the next time notifyListener sees it.
     */
    private Map<String, WeakReference<DownloadListener2>> infoRefs = new HashMap<>();

    private DownloadManager2() {

    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * 进入下载列表中
     *
     * @param request 请求数据模型对象
     * @return id
     */
    public long enqueue(DownloadRequest request) {
        // Returns 0 both for a null request and for any exception, so callers get the same value
        // for both failures.
        if (request == null) {
            return 0;
        }
        try {
            Downloads values = request.toDownloads();
            // Status 192 with control 0 is the pair that DownloadInfo.canStart accepts and that
            // startDownload turns into a running thread.
            values.status = 192;
            values.control = 0;
            long id = DownloadsRepository.getInstance().saveDownload(values);
            // The service is told only when the id is not negative; a negative id is returned to
            // the caller without any intent being sent.
            if (id >= 0) {
                Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
                intent.putExtra("action", 10);
                intent.putExtra("id", id);
                ActivityUtils.startService(CompatBrowser.getApplication(), intent);
            }

            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 以暂停状态加入下载列表
     *
     * @param request 请求数据模型对象
     * @return id
     */
    public long pause(DownloadRequest request) {

        if (request == null) {
            return 0;
        }

        try {
            Downloads values = request.toDownloads();
            // Status 193 with control 1 fails DownloadInfo.canStart, so the record is saved and
            // the service notified, but no thread is created from this state.
            values.status = 193;
            values.control = 1;
            long id = DownloadsRepository.getInstance().saveDownload(values);
            if (id >= 0) {
                Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
                intent.putExtra("action", 10);
                intent.putExtra("id", id);
                ActivityUtils.startService(CompatBrowser.getApplication(), intent);
            }
            return id;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * 按下载地址删除下载及其文件
     */
    public int removeByUri(String url) {

        // A null or empty url does nothing, and the method still returns 0.
        if (!TextUtils.isEmpty(url)) {

            Downloads download = DownloadsRepository.getInstance().findByUrl(url);
            if (download != null) {
                // The record is marked deleted (1) before the file is removed; DownloadInfo treats
                // only the value 1 as deleted.
                download.deleted = 1;
                DownloadsRepository.getInstance().updateDownload(download);

                String filePath = download._data;
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // The result of delete is ignored; the service gets action 12 whether or
                        // not the file was removed.
                        file.delete();
                    }
                }

                Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
                intent.putExtra("action", 12);
                intent.putExtra("id", download._id);
                ActivityUtils.startService(CompatBrowser.getApplication(), intent);

            }
        }
        // Always returns 0, so the return value does not tell whether a record was found.
        return 0;
    }

    /**
     * 暂停下载
     */
    public int pauseById(long id) {
        // Sends action 8 without looking up the record first, and returns 0 in every case.
        Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
        intent.putExtra("action", 8);
        intent.putExtra("id", id);
        ActivityUtils.startService(CompatBrowser.getApplication(), intent);
        return 0;
    }

    /**
     * 通知下载监听注册了该URL下载的所有监听对象
     *
     * @param info 下载模型
     */
    public void notifyListener(DownloadInfo info) {
    	
        if (info == null || infoRefs.isEmpty() || !infoRefs.containsKey(info.uri)) {
            return;
        }
        // If the listener has been collected, its entry is removed, so later calls for that URI
        // return at the first check.
        if (infoRefs.get(info.uri) != null && infoRefs.get(info.uri).get() != null) {
            infoRefs.get(info.uri).get().onInfoChanged(info);
        } else {
            infoRefs.remove(info.uri);
        }
    }

    
    /**
     * 给定指定 name，uri，id，mime，重命名已完成的下载
     */
    public boolean renameDownload(String name, String uri, long id,String mimetype) {
        // Renaming requires a non-empty uri and name, an existing record and status 200; any other
        // case returns false with nothing changed.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(name)) {
            return false;
        }

        Downloads download = DownloadsRepository.getInstance().getById(id);
        if (download == null) {
            return false;
        }

        if (download.status != 200) {
            return false;
        }

        if (uri.contains("file:///")) {
            uri = uri.substring(uri.indexOf("file:///") + 7, uri.length());

        }
        // The File is built from the old path before uri is rewritten, so it points at the
        // existing file to be renamed.
        File file = new File(uri);

        try {

        	// Replaces the last path segment: "/sdcard/Download/a.apk" with name "b" becomes
        	// "/sdcard/Download/b", which generateFileName then turns into the final path using
        	// the mime type. An exception anywhere in this block is only logged, and the file
        	// rename below still runs.
        	uri=uri.substring(0, uri.lastIndexOf("/"))+"/"+name;

        	uri=DownloadHelpers.generateFileName(uri,mimetype);
        	
        	// An empty generated name returns false before the record is changed.
        	if(TextUtils.isEmpty(uri)){
        		return false;
        	}

            download.title = uri.substring(uri.lastIndexOf("/")+1, uri.length());
            download._data = uri;
            DownloadsRepository.getInstance().updateDownload(download);

        } catch (Exception e) {
        	e.printStackTrace();
        	Logger2.log("reName DB action  in DownloadManager error", e.toString());
        }

        try {
            // The record has already been updated by this point; if the old file no longer exists,
            // the method returns false anyway.
            if (file.exists()) {
                return file.renameTo(new File(uri));
            }
        } catch (Exception e) {
            Logger2.log("reName File action  in DownloadManager error", e.toString());
        }

        return false;
    }

    
    /**
     * 批量删除
     */
    public int deleteIds(long... ids) {
        // A null or empty id list does nothing; otherwise all ids go in one intent under "ids".
        if (ids == null || ids.length == 0) {
            return 0;
        }
        Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
        intent.putExtra("action", 9);
        intent.putExtra("ids", ids);
        ActivityUtils.startService(CompatBrowser.getApplication(), intent);
        return 0;
    }

    public void resumeById(long id) {
        Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
        intent.putExtra("action", 7);
        intent.putExtra("id", id);
        ActivityUtils.startService(CompatBrowser.getApplication(), intent);
    }

    public void restartById(long id) {
        // Unlike resumeById and pauseById, this checks that the record exists before sending
        // action 6.
        Downloads download = DownloadsRepository.getInstance().getById(id);
        if (download == null) {
            return;
        }
        // Every exception raised while starting the service is caught and printed, so this method
        // never throws from here.
        try {
            Intent intent = new Intent(CompatBrowser.getApplication(), DownloadService.class);
            intent.putExtra("action", 6);
            intent.putExtra("id", id);
            ActivityUtils.startService(CompatBrowser.getApplication(), intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadListener2 {
        void onInfoChanged(DownloadInfo info);
    }

    public static class DownloadRequest {

        private Uri requestUri;
        private Uri destinationUri;
        private List<Pair<String, String>> requestHeaders = new ArrayList<>();
        private CharSequence requestTitle;
        private CharSequence requestDescription;
        private String requestMimeType;
        private int requestFlags = 0;
        private CharSequence requestFilePath;
        private CharSequence requestReferer;
        private long requestTotalBytes;

        public DownloadRequest(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            requestUri = uri;
        }

        private void setDestinationFile(File base, String path) {
            if (path == null) {
                throw new NullPointerException("subPath cannot be null");
            }
            destinationUri = Uri.withAppendedPath(Uri.fromFile(base), path);
            requestFilePath = destinationUri.getPath();
        }

        /**
         * A null header throws NullPointerException, a header containing ':' throws
         * IllegalArgumentException, and a null value is stored as "".
         */
        public DownloadRequest addRequestHeader(String header, String value) {
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            if (!TextUtils.isEmpty(header) && header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }
            if (value == null) {
                value = "";
            }
            requestHeaders.add(Pair.create(header, value));
            return this;
        }

        Downloads toDownloads() {
            Downloads downloads = new Downloads();
            downloads.uri = requestUri.toString();

            if (destinationUri != null) {
                // Destination 4 marks a request whose destination was set through
                // setDestinationInExternalPublicDir; otherwise it is 0.
                downloads.setDestination(4);
            } else {
                downloads.setDestination(0);
            }
            downloads.header_value = new ArrayList<>();
            //headerName=headerValue
            if (!requestHeaders.isEmpty()) {
            	String header="";
                for (Pair<String, String> part : requestHeaders) {
                	header=part.first + "=" + part.second;
                    downloads.header_value.add(header);
                }
            }

            // Unset text fields become empty strings, so these columns are never null in the saved
            // record.
            downloads.title = requestTitle != null ? requestTitle.toString() : "";
            downloads.description = requestDescription != null ? requestDescription.toString() : "";
            downloads.mimetype = requestMimeType != null ? requestMimeType : "";
            downloads._data = requestFilePath != null ? requestFilePath.toString() : "";
            downloads.flag = requestFlags;
            downloads.referer = requestReferer != null ? requestReferer.toString() : "";
            // total_bytes is written only for a positive size; otherwise the Downloads default is
            // kept.
            if (requestTotalBytes > 0) {
                downloads.total_bytes = requestTotalBytes;
            }
            return downloads;
        }

        public DownloadRequest setDescription(CharSequence description) {
            requestDescription = description;
            return this;
        }

        /**
         * Stored as the record's flag, which DownloadInfo.isStoppedState checks and startDownload
         * uses to leave -11 out of the running count.
         */
        public DownloadRequest setFlags(int flags) {
            requestFlags = flags;
            return this;
        }

        /**
         * 设置下载地址
         *
         * @param dirType  Environment Environment.DIRECTORY_DOWNLOADS = x/Download
         */
        public DownloadRequest setDestinationInExternalPublicDir(String dirType, String subPath) {
            setDestinationFile(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            requestMimeType = mimeType;
            return this;
        }

        public DownloadRequest setReferer(CharSequence referer) {
            requestReferer = referer;
            return this;
        }

        public DownloadRequest setTitle(CharSequence title) {
            requestTitle = title;
            return this;
        }
    }

}
