/*
 * Android Service that keeps downloads in an in-memory registry, mirrors their state into
 * DownloadsRepository rows, and lets at most three run at once unless an entry's flag is -11.
 * Commands arrive as Intents through onStartCommand and are routed by the "action" extra, while a
 * bound client attaches a listener through DownloadBinder. Download events go first to
 * WorkerHandler on a background HandlerThread, which writes the row and re-posts the same code to
 * MainHandler. MainHandler informs listeners, the DownloadQueue and DownloadManager2, then starts
 * the next waiting download. The service stops itself once no listener is attached and every row
 * has finished or is at 193.
 */
package com.aldenex.downloadprovider.downloads;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.app.core.BooleanPrefs;
import com.app.core.DownloadDispatcher;
import com.app.core.DownloadListener3;
import com.app.core.DownloadPaths;
import com.app.core.DownloadsRepository;
import com.app.core.FileSizeUtil;
import com.app.core.NetworkUtils;
import com.aldenex.webframe.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    public static final String TAG = "DownloadService";

    /**
     * These are "what" codes for download events. WorkerHandler receives them, saves the row, then
     * posts the same code to MainHandler. ACTION_CANCEL is only forwarded.
     */
    public static final int ACTION_PROGRESS_DOWNLOADTHREAD = 0;
    public static final int ACTION_SUCCESS_DOWNLOADTHREAD = 1;
    public static final int ACTION_ERROR_DOWNLOADTHREAD = 2;
    public static final int ACTION_PAUSE_DOWNLOADTHREAD = 3;
    public static final int ACTION_CANCEL_DOWNLOADTHREAD = 4;

    // 主线程action
    public static final int ACTION_REDOWNLOAD = 5;
    /**
     * These and ACTION_REDOWNLOAD are values of the "action" Intent extra, routed by
     * dispatchAction. Any other value, including the -1 default of a missing extra, does nothing.
     */
    public static final int ACTION_RESTART = 6;
    public static final int ACTION_RESUME_MANAGER = 7;
    public static final int ACTION_PAUSE_MANAGER = 8;
    public static final int ACTION_REMOVE_MANAGER = 9;
    public static final int ACTION_INSERT_MANAGER = 10;
    public static final int ACTION_NET_CONNECT = 11;
    public static final int ACTION_DELETE = 12;
    public static final int ACTION_UPDARE_FLAG = 13;

    // 工作线程消息
    public static final int ACTION_UPDATEHEAD_DOWNLOADTHREAD = 14;

    //消息队列action
    public static final int MSG_DOWNLOAD_PAUSE = 101;
    /**
     * Kept in a separate range from the action codes because both handlers switch on the same what
     * field. Pause and resume carry a Long id token, while remove and restart carry a
     * DownloadInfo.
     */
    public static final int MSG_DOWNLOAD_REMOVE = 102;
    public static final int MSG_DOWNLOAD_RESUME = 103;
    public static final int MSG_DOWNLOAD_RESTART = 104;


    /**
     * Static, so it outlives one service instance within the process, which is why onCreate and
     * onDestroy clear it. Every command and handler looks entries up here by download id.
     */
    public static Map<Long, DownloadInfo> mDownloadsMap = new HashMap<>();

    PowerManager.WakeLock wakeLock = null;
    /**
     * Ids in registration order. setListener, reConnectNet and startNext walk this list, so
     * startNext picks the earliest registered waiting entry.
     */
    private List<Long> downloadIds = new ArrayList<>();
    private DownloadBinder binder = new DownloadBinder();
    /**
     * Set in onBind and cleared in onUnbind. If it is false when a download completes, a
     * preference records that completion.
     */
    private boolean isBound = false;
    /**
     * Tracked apart from listenerRef: setListener sets it even for a null listener, and stopIfIdle
     * never stops the service while it is true.
     */
    private boolean listenerAttached = false;

    /**
     * Held weakly so the service does not keep the client's listener reachable. Every call site
     * checks get() for null.
     */
    private WeakReference<DownloadListener3> listenerRef;

    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;

    private DownloadQueue downloadQueue;

    /**
     * Returned from onBind. A bound client registers or drops its DownloadListener3 through it.
     */
    public class DownloadBinder extends Binder {


        /**
         * Dropping the listener can stop the service at once if no row is still queued or running.
         */
        public void clearListener() {
            listenerAttached = false;
            stopIfIdle();
        }


        /**
         * Replays onDownloadAdded for every registered entry with a non-negative flag, so a newly
         * bound client sees the current list, and only then stores the listener.
         */
        public void setListener(DownloadListener3 downloadListener) {
            listenerAttached = true;
            for (int i = 0; i < downloadIds.size(); i++) {
                DownloadInfo downloadInfo = mDownloadsMap.get(downloadIds
                        .get(i));
                if (downloadListener != null && downloadInfo.flag >= 0) {
                    downloadListener.onDownloadAdded(downloadInfo);
                }
            }
            listenerRef = new WeakReference<>(downloadListener);
        }
    }



    /**
     * Clears the static map and takes a partial wake lock. It then creates both handlers and
     * restores rows, in that order, because each restored DownloadInfo is built with
     * workerHandler.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("DownloadManager", "Service onCreate");
        mDownloadsMap.clear();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            try {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "DownloadManager");
                // Acquired without a timeout, so the lock stays held until onDestroy releases it.
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Service lifecycle callbacks run on the main thread, so this handler is bound to the main
        // looper.
        mainHandler = new MainHandler(Looper.myLooper());
        workerThread = new HandlerThread("DownloadServiceThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());

        DownloadQueue downloadQueue = DownloadQueue.getInstance();
        this.downloadQueue = downloadQueue;

        // 读取数据库中未删除的数据
        restoreDownloads();


    }

    /**
     * Rows flagged deleted are purged from the repository. Other rows go through insertDownload
     * when the network is available or the entry reports a stopped state. With no network, an
     * entry is only registered with retries reset and is not started here.
     */
    private void restoreDownloads() {
        List<Downloads> downloadsList = DownloadsRepository.getInstance().getAll();

        for (Downloads downloads : downloadsList) {
            DownloadInfo downloadInfo = DownloadInfo.DownloadInfoFactory.create(downloads, workerHandler);

            if (downloadInfo.deleted == true) {
                DownloadsRepository.getInstance().deleteById(downloadInfo.downloadId);
            } else {

                if (NetworkUtils.isNetworkAvailable() || downloadInfo.isStoppedState()) {
                    insertDownload(downloadInfo);
                } else {
                    if (DownloadPaths.isHttpSuccessOrError(downloadInfo.status) == false) {
                        pauseDownloadAuto(downloadInfo.downloadId);
                    }
                    downloadInfo.retries = 0;
                    mDownloadsMap.put(downloadInfo.downloadId, downloadInfo);
                    downloadIds.add(downloadInfo.downloadId);
                }

            }
        }
    }

    /**
     * Runs after every start command and caps the table at 1000 rows. With 1005 rows, trimSize is
     * 5 and deleteOlderThan(5) is called. The trailing stopIfIdle stops the service when a command
     * left nothing active.
     */
    private void trimDatabase() {
        List<Downloads> allDownloads = DownloadsRepository.getInstance().getAll();
        if (allDownloads.size() > 1000) {
            int trimSize = allDownloads.size() - 1000;
            DownloadsRepository.getInstance().deleteOlderThan(trimSize);
        }
        stopIfIdle();

    }

    /**
     * Stops only when no listener is attached and no queued or running rows remain: a row that is
     * neither finished (success or error) nor paused (193) keeps the service.
     */
    private void stopIfIdle() {
        if (!listenerAttached) {
            for (Downloads downloads : DownloadsRepository.getInstance().getAll()) {
                if (!DownloadPaths.isHttpSuccessOrError(downloads.status) && downloads.status != 193) {
                    return;
                }
            }
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        return binder;
    }

    /**
     * Discards pending worker messages, lets the thread quit after its current message, releases
     * the wake lock and clears the shared map. Nulling listenerRef keeps later callbacks from
     * reaching the client.
     */
    @Override
    public void onDestroy() {
        Log.v("DownloadManager", "Service onDestroy");

        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.quitSafely();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        listenerRef=null;
        mDownloadsMap.clear();

        super.onDestroy();
    }

    /**
     * Main-thread half of a completion, reached after onDownloadCompleteData saved the row.
     * Listener and queue updates happen only for flag >= 0. Flags 12 and 2 skip postProcess, and
     * flag -10 gets postProcess without markCompleted.
     */
    public void onDownloadComplete(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        if (listenerRef != null && listenerRef.get() != null && downloadInfo.flag >= 0) {
            listenerRef.get().onDownloadCompleted(downloadInfo.downloadId);
        }

        DownloadManager2.getInstance().notifyListener(downloadInfo);

        if (downloadInfo.flag >= 0) {

            downloadQueue.markCompleted(downloadInfo);
            if (downloadInfo.flag != 12 && downloadInfo.flag != 2) {
                downloadQueue.postProcess(downloadInfo);
            }
            if (isBound == false) {
                BooleanPrefs.putBoolean("download_completed_tip", true);
            }
        } else if (downloadInfo.flag == -10) {
            downloadQueue.postProcess(downloadInfo);
        }

        // threadStarted makes runningCount drop exactly once per started thread, whichever of
        // completion, error, pause or remove reaches it first. The slot is freed before startNext,
        // so the resume it posts sees the lower count.
        if (downloadInfo.threadStarted) {
            downloadInfo.threadStarted = false;
            DownloadDispatcher.getInstance().runningCount.decrementAndGet();
        }

        startNext();
        stopIfIdle();
    }

    /**
     * Worker-thread half of a completion: saves bytes, status and the current time to the row,
     * then hands the same object to MainHandler. If the row is gone, nothing is forwarded, so
     * listeners and runningCount are not updated for that entry.
     */
    public void onDownloadCompleteData(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        DownloadsRepository downloadsRepository = DownloadsRepository.getInstance();
        Downloads downloads = downloadsRepository.getById(downloadInfo.downloadId);
        if (downloads != null) {
            downloads.current_bytes = downloadInfo.currentBytes;
            downloads.status = downloadInfo.status;
            downloads.lastmod = (System.currentTimeMillis());
            downloadsRepository.updateDownload(downloads);
            mainHandler.obtainMessage(ACTION_SUCCESS_DOWNLOADTHREAD, downloadInfo).sendToTarget();

        }
    }

    /**
     * Main-thread half of an error. It frees the slot, reports the new status, marks the entry
     * failed in the queue when its flag is >= 0, then tries the next waiting download and checks
     * for idle.
     */
    public void onDownloadError(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;

        if (downloadInfo.threadStarted) {
            DownloadDispatcher.getInstance().runningCount.decrementAndGet();
            downloadInfo.threadStarted = false;
        }

        if (listenerRef != null && listenerRef.get() != null && downloadInfo.flag >= 0) {
            listenerRef.get().onStatusChanged(downloadInfo.downloadId, downloadInfo.status);
        }

        if (downloadInfo.flag >= 0) {
            downloadQueue.markFailed(downloadInfo);
        }

        DownloadManager2.getInstance().notifyListener(downloadInfo);

        startNext();
        stopIfIdle();
    }

    /**
     * Follows the save-then-forward order of onDownloadCompleteData, with ACTION_ERROR so
     * MainHandler calls onDownloadError.
     */
    public void onDownloadErrorData(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        DownloadsRepository downloadsRepository = DownloadsRepository.getInstance();
        Downloads downloads = downloadsRepository.getById(downloadInfo.downloadId);
        if (downloads != null) {
            downloads.current_bytes = downloadInfo.currentBytes;
            downloads.status = downloadInfo.status;
            downloads.lastmod = (System.currentTimeMillis());

            downloadsRepository.updateDownload(downloads);
            mainHandler.obtainMessage(ACTION_ERROR_DOWNLOADTHREAD, downloadInfo).sendToTarget();
        }
    }

    /**
     * runningCount is not decremented here; in the shown pause path, pauseById decrements before
     * calling stopThread.
     */
    public void onDownloadPause(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        notifyListener(downloadInfo);
        DownloadManager2.getInstance().notifyListener(downloadInfo);
        startNext();
        stopIfIdle();
    }

    /**
     * Saves the status and, when a writer exists, its file name, title, mime type and buffer
     * count. lastmod comes from the entry's lastModified rather than from the clock, unlike the
     * complete and error paths.
     */
    public void onDownloadPauseData(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        Downloads downloads = DownloadsRepository.getInstance().getById(downloadInfo.downloadId);
        if (downloads == null) return;
        int status = downloadInfo.status;
        downloads.status = status;
        if (downloadInfo.writer != null && downloadInfo.writer.fileName != null) {
            downloads.uri = downloadInfo.writer.fileName;
        }

        if (downloadInfo.writer != null) {
            downloads._data = downloadInfo.writer.normalizedTitle;
            downloads.mimetype = downloadInfo.writer.normalizedMime;
            downloads.method = downloadInfo.writer.bufferCount;
        }


        downloads.status = status;
        downloads.lastmod = (downloadInfo.lastModified);
        DownloadsRepository.getInstance().updateDownload(downloads);
        mainHandler.obtainMessage(ACTION_PAUSE_DOWNLOADTHREAD, downloadInfo).sendToTarget();
    }


    /**
     * Progress is passed on only while the entry is at 192. A progress message that arrives after
     * a pause or remove has changed the status is dropped.
     */
    public void onDownloadProgressChange(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        if (downloadInfo.status == 192) {

            if (downloadInfo.flag >= 0) {
                downloadQueue.update(downloadInfo);
            }
            if (listenerRef != null && listenerRef.get() != null && downloadInfo.flag >= 0) {
                listenerRef.get().onProgress(downloadInfo.downloadId, downloadInfo.currentBytes, downloadInfo.lastProgressTime);
            }

            DownloadManager2.getInstance().notifyListener(downloadInfo);

        }
    }


    /**
     * Stores the snapshot's totalSize as current_bytes and its lastUpdate as lastmod, then
     * forwards to MainHandler. A missing row stops both the save and the forward.
     */
    public void onDownloadProgressDataChange(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        DownloadsRepository downloadsRepository
                = DownloadsRepository.getInstance();
        Downloads downloads = downloadsRepository.getById(downloadInfo.downloadId);
        if (downloads == null) return;

        downloads.current_bytes = downloadInfo.snapshot.totalSize;
        downloads.lastmod = (downloadInfo.snapshot.lastUpdate);

        downloadsRepository.updateDownload(downloads);
        mainHandler.obtainMessage(ACTION_PROGRESS_DOWNLOADTHREAD, downloadInfo).sendToTarget();


    }

    /**
     * Fills the row from values held by the writer and snapshot. Unlike the other data handlers,
     * nothing is forwarded to MainHandler for this code.
     */
    public void onDownloadUpdateHeaderData(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        DownloadsRepository downloadsRepository
                = DownloadsRepository.getInstance();
        Downloads downloads = downloadsRepository.getById(downloadInfo.downloadId);
        if (downloads != null) {
            downloads._data = downloadInfo.writer.normalizedTitle;
            downloads.title = downloadInfo.writer.normalizedReferer;

            // An empty title falls back to the last path segment of _data, so
            // /sdcard/Download/a.mp4 gives a.mp4. A title with no dot gets the extension UrlUtils
            // maps from the mime type.
            if (TextUtils.isEmpty(downloads.title)) {
                if (!TextUtils.isEmpty(downloads._data)) {
                    downloads.title = downloads._data
                            .substring(downloads._data.lastIndexOf(File.separator) + 1);
                }
            } else {
                if (!downloads.title.contains(".")) {
                    downloads.title = downloads.title + UrlUtils.mimeToExtension(downloadInfo.writer.normalizedMime);
                }
            }

            // etag and mimetype are overwritten only by non-null values, while total_bytes is
            // rewritten every time.
            if (downloadInfo.snapshot.url != null) {
                downloads.etag = (downloadInfo.snapshot.url);
            }
            if (downloadInfo.writer.normalizedMime != null) {
                downloads.mimetype = (downloadInfo.writer.normalizedMime);
            }
            downloads.total_bytes = (FileSizeUtil.parseSize(downloadInfo.snapshot.etagValue));

            downloadsRepository.updateDownload(downloads);
        }

    }


    /**
     * Reads the id, action, ids and isConnect extras and dispatches them. A null Intent skips
     * dispatch, but trimDatabase and its idle check still run on every start. The base Service
     * result is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int result = super.onStartCommand(intent, flags, startId);
        Log.v("DownloadManager", "Service onStart");
        if (intent != null) {
            long downloadID = intent.getLongExtra("id", -1);
            int action = intent.getIntExtra("action", -1);
            long[] downloadIDs = intent.getLongArrayExtra("ids");
            boolean isConnect = intent.getBooleanExtra("isConnect", false);

            dispatchAction(action, downloadID, downloadIDs, isConnect);
        }

        trimDatabase();
        return result;
    }

    /**
     * ACTION_REMOVE_MANAGER passes the ids array, while ACTION_DELETE passes the single id; both
     * reach remove(long...).
     */
    private void dispatchAction(int action, long downloadID, long[] downloadIDs, boolean isConnect) {
        switch (action) {
            case ACTION_REDOWNLOAD:
                redownloadById(downloadID);
                break;
            case ACTION_PAUSE_MANAGER:
                pauseDownloadByUser(downloadID);
                break;
            case ACTION_RESUME_MANAGER:
                resumeDownloadByUser(downloadID);
                break;
            case ACTION_REMOVE_MANAGER:
                remove(downloadIDs);
                break;
            case ACTION_RESTART:
                restartDownloadByUser(downloadID);
                break;
            case ACTION_INSERT_MANAGER:
                insertDownloadById(downloadID);
                break;
            case ACTION_NET_CONNECT:
                onNetworkChanged(isConnect);
                break;
            case ACTION_UPDARE_FLAG:
                updateFlag(downloadID);
                break;
            case ACTION_DELETE:
                remove(downloadID);
                break;
        }
    }

    /**
     * Ignores negative ids (including the -1 default), ids already registered and ids with no row.
     * A repeated insert command therefore does not register a second copy.
     */
    private void insertDownloadById(long downloadID) {

        if (downloadID < 0) return;

        if (!mDownloadsMap.containsKey(downloadID)) {
            Downloads downloads = DownloadsRepository.getInstance().getById(downloadID);
            if (downloads == null) return;

            DownloadInfo downloadInfo = DownloadInfo.DownloadInfoFactory.create(downloads, workerHandler);
            insertDownload(downloadInfo);
        }
    }

    private void onNetworkChanged(boolean isConnect) {
        if (isConnect) {
            reConnectNet();
        } else {
            netGone();
        }
    }


    /**
     * Copies the row's flag into the registered entry and, if the entry's thread is alive, passes
     * it to setNetworkType so a running download sees the change.
     */
    private void updateFlag(long downloadID) {
        DownloadsRepository downloadsRepository
                = DownloadsRepository.getInstance();
        Downloads downloads = downloadsRepository.getById(downloadID);
        if (downloads == null || mDownloadsMap.get(downloadID) == null) return;
        mDownloadsMap.get(downloadID).flag = downloads.flag;
        if (mDownloadsMap.get(downloadID).thread != null
                && mDownloadsMap.get(downloadID).thread.isAlive()) {
            mDownloadsMap.get(downloadID).thread.setNetworkType(downloads.flag);
        }
    }

    /**
     * With a thread still attached, only releaseThread is called here. redownload is also reached
     * when a cancel code travels from WorkerHandler to MainHandler.
     */
    private void redownloadById(long downloadID) {
        DownloadInfo downloadInfo = mDownloadsMap.get(downloadID);
        if (downloadInfo == null) return;
        if (downloadInfo.thread != null) {
            downloadInfo.releaseThread();
        } else {
            redownload(downloadInfo);
        }
    }


    /**
     * Clears progress, file path and control, then picks 190 when three downloads already run and
     * 192 otherwise; with runningCount 3, the entry waits for startNext. MSG_DOWNLOAD_RESTART has
     * the worker's saveState write these reset fields to the row.
     */
    private void redownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        downloadInfo.currentBytes = 0;
        downloadInfo.totalBytes = 0;
        downloadInfo.filePath = null;
        downloadInfo.control = 0;

        if (DownloadDispatcher.getInstance().runningCount.get() >= 3) {
            // 重置状态
            downloadInfo.status = 190;
        } else {
            downloadInfo.status = 192;
        }
        if (workerHandler != null) {
            workerHandler.obtainMessage(MSG_DOWNLOAD_RESTART, downloadInfo).sendToTarget();
        }

        notifyListener(downloadInfo);
        downloadInfo.startDownload();
    }

    /**
     * Shared status fan-out: onStatusChanged and DownloadQueue.update, both only for flag >= 0.
     * DownloadManager2 is not told here, so callers that need it call it themselves.
     */
    private void notifyListener(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        if (listenerRef != null && listenerRef.get() != null && downloadInfo.flag >= 0) {
            listenerRef.get().onStatusChanged(downloadInfo.downloadId, downloadInfo.status);
        }
        if (downloadInfo.flag >= 0) {
            downloadQueue.update(downloadInfo);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;
        return super.onUnbind(intent);
    }

    /**
     * 已完成、已暂停或出错的任务只登记不启动，其余任务按并发数排队或立即开始
     *
     * @param downloadInfo
     */
    public void insertDownload(DownloadInfo downloadInfo) {
        // No duplicate check is made here; insertDownloadById does one before calling. Entries at
        // 200, 193 or an error status are only registered and never started.
        if (downloadInfo == null) return;
        if (downloadInfo.status == 200 || downloadInfo.status == 193
                || DownloadPaths.isHttpError(downloadInfo.status)) {
            downloadInfo.retries = 0;
            mDownloadsMap.put(downloadInfo.downloadId,
                    downloadInfo);
            downloadIds.add(downloadInfo.downloadId);
        } else {
            downloadInfo.retries = 0;
            downloadInfo.control = 0;
            mDownloadsMap.put(downloadInfo.downloadId, downloadInfo);
            downloadIds.add(downloadInfo.downloadId);
            if (listenerRef != null && listenerRef.get() != null && downloadInfo.flag >= 0) {
                listenerRef.get().onDownloadAdded(downloadInfo);
            }
            // Flag -11 starts at once and bypasses the three-download cap.
            if (downloadInfo.flag == -11) {
                downloadInfo.status = (192);
                DownloadsRepository.getInstance().updateStatus(downloadInfo.downloadId,
                        192);
                downloadInfo.startDownload();
            } else {
                // At the cap, the entry is only saved as 190 and left for startNext to resume when
                // a slot frees. Below the cap, it is saved as 192 and started immediately.
                if (DownloadDispatcher.getInstance().runningCount.get() >= 3) {
                    downloadInfo.status = 190;
                    DownloadsRepository.getInstance().updateStatus(downloadInfo.downloadId,
                            190);
                } else {
                    downloadInfo.status = (192);
                    if (downloadInfo.flag >= 0) {
                        downloadQueue.update(downloadInfo);
                    }
                    DownloadsRepository.getInstance().updateStatus(downloadInfo.downloadId,
                            192);
                    downloadInfo.startDownload();

                }

            }
        }
    }


    /**
     * Pauses each entry that has neither succeeded nor failed. pauseDownloadAuto does not add or
     * remove map keys, so the iteration is not disturbed.
     */
    public void netGone() {
        Iterator<Map.Entry<Long, DownloadInfo>> iterator = mDownloadsMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, DownloadInfo> entry = iterator.next();
            DownloadInfo downloadInfo = entry.getValue();
            if (!DownloadPaths.isHttpSuccessOrError(downloadInfo.status)) {
                pauseDownloadAuto(downloadInfo.downloadId);
            }
        }
    }

    /**
     * Marks the entry 193 with control 1, in memory and in its row, without stopping a thread or
     * touching runningCount. Listeners are told before the row lookup, and DownloadManager2 only
     * if the row exists.
     */
    public void pauseDownloadAuto(Long id) {
        DownloadInfo downloadInfo = mDownloadsMap.get(id);
        if (downloadInfo == null) return;
        downloadInfo.status = 193;
        downloadInfo.control = (1);
        downloadInfo.lastProgressTime = 0;
        notifyListener(downloadInfo);
        Downloads downloads = DownloadsRepository.getInstance().getById(downloadInfo.downloadId);
        if (downloads == null) return;
        downloads.status = 193;
        downloads.control = 1;
        DownloadManager2.getInstance().notifyListener(downloadInfo);
        DownloadsRepository.getInstance().updateDownload(downloads);

    }

    public void pauseDownloadByUser(Long id) {

        DownloadInfo downloadInfo = mDownloadsMap.get(id);
        if (downloadInfo == null) return;
        // Pending resume and pause messages of this download are dropped so only its latest user
        // request is carried out. An entry at 190 or without a thread has nothing to stop, so it
        // is marked paused directly here instead.
        Long token = messageToken(id);
        mainHandler.removeMessages(MSG_DOWNLOAD_RESUME, token);
        mainHandler.removeMessages(MSG_DOWNLOAD_PAUSE, token);

        if (downloadInfo.status != 190
                && downloadInfo.thread != null) {
            mainHandler.obtainMessage(MSG_DOWNLOAD_PAUSE, token).sendToTarget();
        } else {
            downloadInfo.status = 193;
            downloadInfo.control = 1;
            downloadInfo.lastProgressTime = 0;
            notifyListener(downloadInfo);
            Downloads downloads = DownloadsRepository.getInstance().getById(downloadInfo.downloadId);
            if (downloads == null) return;
            downloads.status = 193;
            downloads.control = 1;
            DownloadsRepository.getInstance().updateDownload(downloads);
        }
    }


    /**
     * Resumes each registered entry at 193 through resumeDownloadAuto, and user pauses also leave
     * 193. Because the resume is posted, resumeById still applies the cap check to each one.
     */
    public void reConnectNet() {
        for (int i = 0; i < downloadIds.size(); i++) {
            DownloadInfo downloadInfo = mDownloadsMap.get(downloadIds.get(i));
            if (NetworkUtils.isNetworkAvailable() || downloadInfo.isStoppedState()) {
                if (downloadInfo.status == 193) {
                    resumeDownloadAuto(downloadInfo.downloadId);
                }
            }
        }
    }

    /**
     * A running entry releases its slot and startNext is tried before the entry leaves the map;
     * startNext only picks 190 entries, so it never selects the one being removed. The repository
     * deletes all given ids, including ids not in memory.
     */
    public void remove(long... downloadIds) {
        long downloadId;
        for (int x = 0; x < downloadIds.length; ++x) {
            downloadId = downloadIds[x];
            DownloadInfo downloadInfo = mDownloadsMap.get(downloadId);
            if (downloadInfo != null) {
                if (downloadInfo.status == 192) {
                    if (downloadInfo.threadStarted) {
                        DownloadDispatcher.getInstance().runningCount.decrementAndGet();
                        downloadInfo.threadStarted = false;
                    }
                    startNext();
                }
                // Setting 490 on the in-memory object lets any code still holding it see the
                // change after it leaves the map.
                downloadInfo.status = 490;
                this.mDownloadsMap.remove(downloadId);
                // The long is boxed here, so List.remove(Object) removes the id by value rather
                // than by index.
                this.downloadIds.remove(downloadId);

            }
        }
        DownloadsRepository.getInstance().deleteByIds(downloadIds);

    }

    /**
     * Same reset and cap choice as redownload, but looked up by id from ACTION_RESTART. An unknown
     * id is ignored.
     */
    public void restartDownloadByUser(long idFirst) {
        DownloadInfo downloadInfo = mDownloadsMap.get(idFirst);
        if (downloadInfo == null) return;
        downloadInfo.currentBytes = 0;
        downloadInfo.totalBytes = 0;
        downloadInfo.filePath = null;
        downloadInfo.control = 0;

        if (DownloadDispatcher.getInstance().runningCount.get() >= 3) {
            // 重置状态
            downloadInfo.status = 190;
        } else {
            downloadInfo.status = 192;
        }
        if (workerHandler != null) {
            workerHandler.obtainMessage(MSG_DOWNLOAD_RESTART, downloadInfo).sendToTarget();
        }

        notifyListener(downloadInfo);
        downloadInfo.startDownload();
    }


    /**
     * Posts a resume without clearing queued pause or resume messages for the id, unlike
     * resumeDownloadByUser, so an already queued pause still runs first.
     */
    public void resumeDownloadAuto(Long downloadId) {
        DownloadInfo downloadInfo = mDownloadsMap.get(downloadId);

        if (downloadInfo == null) return;
        if (workerHandler != null) {
            mainHandler.obtainMessage(MSG_DOWNLOAD_RESUME, messageToken(downloadId)).sendToTarget();
        }
    }

    /**
     * Queued pause and resume messages for this id are dropped, so only this resume runs.
     * startNext also goes through here.
     */
    public void resumeDownloadByUser(Long downloadId) {
        DownloadInfo downloadInfo = mDownloadsMap.get(downloadId);

        if (downloadInfo == null) return;
        if (workerHandler != null) {
            Long token = messageToken(downloadId);
            mainHandler.removeMessages(MSG_DOWNLOAD_RESUME, token);
            mainHandler.removeMessages(MSG_DOWNLOAD_PAUSE, token);
            mainHandler.obtainMessage(MSG_DOWNLOAD_RESUME, token).sendToTarget();
        }
    }

    /**
     * Handler.removeMessages compares the object by identity, so pause and resume for one id must
     * reuse the same Long instance. Returning the map's own key gives that: boxing id 5000 twice
     * yields two distinct objects, but the map key is one. An id absent from the map falls back to
     * a new boxing.
     */
    private Long messageToken(long downloadId) {
        for (Long key : mDownloadsMap.keySet()) {
            if (key == downloadId) return key;
        }
        return downloadId;
    }


    /**
     * Picks the first registered entry at 190 and resumes it by posting. resumeById checks the cap
     * again, so if three downloads are still running, the entry stays at 190.
     */
    public void startNext() {
        DownloadInfo waitingDownload = null;
        for (int i = 0; i < downloadIds.size(); i++) {
            DownloadInfo downloadInfo = mDownloadsMap.get(downloadIds.get(i));
            if (downloadInfo != null && downloadInfo.status == 190) {
                waitingDownload = downloadInfo;
                break;
            }
        }

        if (waitingDownload != null) {
            resumeDownloadByUser(waitingDownload.downloadId);
        }
    }

    /**
     * Runs on the main looper. Download events arrive here after WorkerHandler saved them, and a
     * cancel code restarts the entry through redownload. Pause and resume call WorkerHandler's
     * methods directly, so they execute on this thread rather than on the worker thread.
     */
    private class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_PROGRESS_DOWNLOADTHREAD:
                    onDownloadProgressChange((DownloadInfo) msg.obj);
                    break;
                case ACTION_SUCCESS_DOWNLOADTHREAD:
                    onDownloadComplete((DownloadInfo) msg.obj);
                    break;
                case ACTION_ERROR_DOWNLOADTHREAD:
                    onDownloadError((DownloadInfo) msg.obj);
                    break;
                case ACTION_PAUSE_DOWNLOADTHREAD:
                    onDownloadPause((DownloadInfo) msg.obj);
                    break;
                case ACTION_CANCEL_DOWNLOADTHREAD:
                    redownload((DownloadInfo) msg.obj);
                    break;
                case MSG_DOWNLOAD_PAUSE:
                    ((WorkerHandler) workerHandler).pauseById((Long) msg.obj);
                    break;
                case MSG_DOWNLOAD_RESUME:
                    ((WorkerHandler) workerHandler).resumeById((Long) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on DownloadServiceThread and performs the repository writes for download events before
     * forwarding each one to MainHandler.
     */
    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Acts only on an entry at 192 that holds a slot and a thread. It frees the slot first,
         * then stops the thread; any other state is left unchanged.
         */
        private void pauseById(long downloadId) {
            DownloadInfo downloadInfo = mDownloadsMap.get(downloadId);
            if (downloadInfo == null) return;
            if (downloadInfo.status == 192 &&
                    downloadInfo.threadStarted && downloadInfo.thread != null) {
                DownloadDispatcher.getInstance().runningCount.decrementAndGet();
                downloadInfo.threadStarted = false;
                downloadInfo.stopThread();
            }
        }

        private void deleteRecord(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                DownloadsRepository.getInstance().deleteById(downloadInfo.downloadId);
            }
        }

        /**
         * Writes the restart's reset bytes, control and status to the row, keeping it in step with
         * redownload and restartDownloadByUser.
         */
        private void saveState(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                Downloads downloads = DownloadsRepository.getInstance().getById(downloadInfo.downloadId);
                if (downloads == null) return;
                downloads.current_bytes = downloadInfo.currentBytes;
                downloads.control = downloadInfo.control;
                downloads.status = downloadInfo.status;
                DownloadsRepository.getInstance().updateDownload(downloads);

            }
        }

        /**
         * Clears control in memory and in the row, then chooses the status: flag -11 always gets
         * 192, otherwise 190 when three are running and 192 below that. With runningCount 2 the
         * entry gets 192, with 3 it gets 190, and startDownload is called either way.
         */
        private void resumeById(long downloadId) {

            DownloadInfo downloadInfo = mDownloadsMap.get(downloadId);
            if (downloadInfo == null) return;

            Downloads downloads = DownloadsRepository.getInstance().getById(downloadInfo.downloadId);
            if (downloads == null) return;
            downloads.status = 192;
            downloads.control = 0;
            downloadInfo.control = (0);
            if (downloadInfo.flag == -11) {
                downloadInfo.status = 192;
                downloads.status = 192;
            } else {
                if (DownloadDispatcher.getInstance().runningCount.get() >= 3) {
                    downloadInfo.status = 190;
                    downloads.status = 190;
                } else {
                    downloadInfo.status = (192);
                    downloads.status = 192;
                }
            }

            downloadInfo.lastProgressTime = 0;
            DownloadsRepository.getInstance().updateDownload(downloads);
            notifyListener(downloadInfo);
            downloadInfo.startDownload();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_PROGRESS_DOWNLOADTHREAD:
                    onDownloadProgressDataChange((DownloadInfo) msg.obj);
                    break;
                case ACTION_SUCCESS_DOWNLOADTHREAD:
                    onDownloadCompleteData((DownloadInfo) msg.obj);
                    break;
                case ACTION_ERROR_DOWNLOADTHREAD:
                    onDownloadErrorData((DownloadInfo) msg.obj);
                    break;
                case ACTION_PAUSE_DOWNLOADTHREAD:
                    onDownloadPauseData((DownloadInfo) msg.obj);
                    break;
                // Not handled on this thread; the cancel code is re-posted so that redownload runs
                // on the main looper.
                case ACTION_CANCEL_DOWNLOADTHREAD:
                    mainHandler.obtainMessage(ACTION_CANCEL_DOWNLOADTHREAD, msg.obj).sendToTarget();
                    break;
                case MSG_DOWNLOAD_PAUSE:
                    pauseById((Long) msg.obj);
                    break;
                case MSG_DOWNLOAD_REMOVE:
                    deleteRecord((DownloadInfo) msg.obj);
                    break;
                case MSG_DOWNLOAD_RESUME:
                    resumeById((Long) msg.obj);
                    break;
                case MSG_DOWNLOAD_RESTART:
                    saveState((DownloadInfo) msg.obj);
                    break;
                case ACTION_UPDATEHEAD_DOWNLOADTHREAD:
                    onDownloadUpdateHeaderData((DownloadInfo) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


}
