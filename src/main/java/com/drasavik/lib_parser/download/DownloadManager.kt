/*
 * Keeps in-memory indexes of media download records in step with a database and the FileDownloader
 * library's global monitor. The singleton's init sets up the downloader, binds its service, reads
 * a saved counter, installs a monitor whose callbacks update the indexes, then loads every stored
 * record into one of two status buckets. The monitor callbacks, removeTask and the delayed-message
 * handler all change the same maps and list, and post event-bus events so that subscribers
 * refresh. Database writes run on an I/O scheduler, and their results are applied on the main
 * thread.
 */
package com.drasavik.lib_parser.download

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.collection.ArrayMap
import com.app.core.Analytics
import com.app.core.EmptyHolder
import com.app.core.EmptyHolder2
import com.app.core.EventBusHelper
import com.app.core.ImageBadgeStore
import com.app.core.MediaEntityDao
import com.app.core.MediaEntityWrapper
import com.app.core.MediaScanUtils
import com.app.core.QueueChangedEvent
import com.app.core.ResourceConfig
import com.app.core.ThreadUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadConnectListener
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadMonitor
import com.liulishuo.filedownloader.FileDownloader
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.report.ReportManager
import com.drasavik.lib_parser.room.MediaDatabase
import com.drasavik.lib_parser.room.entity.MediaEntity
import java.io.File
import java.util.Collections
import org.greenrobot.eventbus.EventBus

object DownloadManager {
    /**
     * Each message sent here must carry a Runnable in obj, because handleMessage casts it and runs
     * it on the main thread.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            (msg.obj as Runnable).run()
        }
    }

    private val mediaDao: MediaEntityDao
    /**
     * Keyed by download task id and synchronized, because onTaskStarted, onTaskOver and removeTask
     * all write to it.
     */
    val taskMap: MutableMap<Int, BaseDownloadTask> = Collections.synchronizedMap(ArrayMap<Int, BaseDownloadTask>())
    /**
     * Keyed by entity id; records whose download status is not -3 go here, and those with status
     * -3 go to failedMedia.
     */
    val activeMedia = SparseArray<MediaEntity>()
    val failedMedia = SparseArray<MediaEntity>()
    /**
     * urlMediaMap is keyed by sourceUrl and nameMediaMap by url, and each list holds every entity
     * that shares that key.
     */
    val urlMediaMap = ArrayMap<String, MutableList<MediaEntity>>()
    val nameMediaMap = ArrayMap<String, MutableList<MediaEntity>>()
    var hasSocialMedia = false
        private set
    private var mediaList: MutableList<MediaEntity>? = null
    /**
     * An entity id maps to 0 once its first notification has been sent, and a missing id reads as
     * the -1 default.
     */
    private val retryCounts = SparseIntArray()
    private var downloadListener: FileDownloadConnectListener? = null
    var downloadCount: Int = 0

    // The first call for an entity notifies at once; later calls notify through a delayed message.
    private fun scheduleDownload(entity: MediaEntity) {
        // Messages use the entity id as their what value. If calls come at 0, 50 and 100 ms,
        // messages are due at 196, 246 and 296 ms, and the first to run removes the other two, so
        // there is a single notification.
        if (retryCounts.get(entity.id, -1) == -1) {
            notifyQueueChanged()
            retryCounts.put(entity.id, 0)
        } else {
            val runnable = Runnable { cancelScheduledRetry(entity) }
            val message = mainHandler.obtainMessage(entity.id)
            message.obj = runnable
            mainHandler.sendMessageDelayed(message, 196L)
        }
    }

    private fun loadAllMedia() {
        // The flag is read once before the loop, so that when it was unset every audio record is
        // marked in the same pass.
        val viewed = ImageBadgeStore.isPreVersionViewed()
        if (!viewed) {
            ImageBadgeStore.markPreVersionViewed()
        }
        // Records must have a non-null url. sourceUrl is optional here.
        mediaList = Collections.synchronizedList(mediaDao.getAll())?.also { entities ->
            entities.forEach { entity ->
                val status = FileDownloader.getImpl().getStatus(entity.downloadId, entity.path)
                if (status.toInt() == -3) {
                    failedMedia.put(entity.id, entity)
                } else {
                    activeMedia.put(entity.id, entity)
                }
                if (entity.isAudio && !viewed) {
                    ImageBadgeStore.markPathViewed(entity.path!!)
                }
                entity.sourceUrl?.let { url -> addMediaToMap(url, entity, urlMediaMap) }
                addMediaToMap(entity.url!!, entity, nameMediaMap)
                if (entity.source.equals("Facebook", ignoreCase = true) ||
                    entity.source.equals("Instagram", ignoreCase = true)
                ) {
                    // This flag is only ever set to true, so removing those records later leaves
                    // it set.
                    hasSocialMedia = true
                }
            }
        }
        // These events are posted only after both buckets and both maps are filled.
        EventBusHelper.postEvent(EmptyHolder2())
        EventBusHelper.postEvent(QueueChangedEvent())
    }

    private fun initDownloader() {
        // The old listener is removed before the new one is added, so that only one
        // DownloadStateListener stays registered. A failed bind is recorded but not rethrown.
        if (!FileDownloader.getImpl().isServiceConnected) {
            downloadListener?.let { FileDownloader.getImpl().removeServiceConnectListener(it) }
            downloadListener = DownloadStateListener().also {
                FileDownloader.getImpl().addServiceConnectListener(it)
                try {
                    FileDownloader.getImpl().bindService()
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private fun addMediaToMap(key: String, entity: MediaEntity, map: MutableMap<String, MutableList<MediaEntity>>) {
        map.getOrPut(key) { mutableListOf() }.add(entity)
    }

    private fun removeMediaFromMap(key: String, entity: MediaEntity, map: MutableMap<String, MutableList<MediaEntity>>) {
        // Drops the key once its list is empty, so the map never keeps empty lists.
        map[key]?.let { list ->
            list.remove(entity)
            if (list.isEmpty()) {
                map.remove(key)
            }
        }
    }

    private fun queryMedia(entity: MediaEntity, emitter: ObservableEmitter<Int>) = emitter.run {
        // Emits the row count that the DAO delete reports, which removeTask uses to decide whether
        // to clean up.
        onNext(MediaDatabase.getInstance().mediaDao.delete(entity))
        onComplete()
    }

    private fun cancelScheduledRetry(task: MediaEntity) {
        mainHandler.removeMessages(task.id)
        notifyQueueChanged()
    }

    /**
     * A null entity is ignored. If the delete affects no rows, the entity stays in every index.
     */
    fun removeTask(entity: MediaEntity?) {
        entity ?: return
        Observable.create<Int> { emitter ->
            queryMedia(entity, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it > 0) {
                    // Clears the downloader's stored state for this id and path before the
                    // in-memory indexes are pruned.
                    FileDownloader.getImpl().clear(entity.downloadId, entity.path)
                    activeMedia.remove(entity.id)
                    failedMedia.remove(entity.id)
                    mediaList?.remove(entity)
                    taskMap.remove(entity.downloadId)
                    entity.sourceUrl?.let { url -> removeMediaFromMap(url, entity, urlMediaMap) }
                    removeMediaFromMap(entity.url!!, entity, nameMediaMap)
                    EventBus.getDefault().post(EmptyHolder())
                }
            }
    }

    private fun notifyQueueChanged() {
        EventBusHelper.postEvent(QueueChangedEvent())
    }

    /**
     * These three queries take a download id and do not use an entity id.
     */
    fun getDownloadedBytes(i: Int): Long = FileDownloader.getImpl().getSoFar(i)

    fun getFileStatus(i: Int, path: String): Int = FileDownloader.getImpl().getStatus(i, path).toInt()

    fun getFileLength(i: Int): Long = FileDownloader.getImpl().getTotal(i)

    val isDownloading: Boolean get() = FileDownloader.getImpl().isServiceConnected

    /**
     * Setup runs before any getImpl call. mediaDao is assigned before loadAllMedia because that
     * method reads it.
     */
    init {
        FileDownloader.setup(BaseApp.ctx())
        initDownloader()
        downloadCount = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
            .getInt("com.drasavik.sp.key.download_count", 0)
        FileDownloadMonitor.setGlobalMonitor(object : FileDownloadMonitor.IMonitor {
            override fun onRequestStart(count: Int, serial: Boolean, lis: FileDownloadListener) {
            }

            // The task must carry its MediaEntity under the R.id.task_media tag. This work runs
            // through ThreadUtils and not inline.
            override fun onRequestStart(task: BaseDownloadTask) {
                ThreadUtils.execute2(Runnable {
                    val entity = task.getTag(R.id.task_media) as MediaEntity
                    // A record that is not yet in either bucket is also added to both maps, and
                    // here its sourceUrl must be non-null.
                    val known = activeMedia.get(entity.id) != null || failedMedia.get(entity.id) != null
                    activeMedia.put(entity.id, entity)
                    if (!known) {
                        addMediaToMap(entity.sourceUrl!!, entity, urlMediaMap)
                        addMediaToMap(entity.url!!, entity, nameMediaMap)
                    }
                    EventBusHelper.postEvent(EmptyHolder())
                    scheduleDownload(entity)
                    ReportManager.reportDownloadStarted(entity)
                })
            }

            override fun onTaskBegin(task: BaseDownloadTask) {
            }

            // Stamps and saves the record on the I/O scheduler. Then, on the main thread, a task
            // with status -3 is moved to failedMedia and reported, and scheduleDownload runs
            // whatever the status.
            override fun onTaskOver(task: BaseDownloadTask) {
                taskMap.remove(task.id)
                val entity = task.getTag(R.id.task_media) as MediaEntity
                Observable.create<Int> { emitter ->
                    entity.timestamp = System.currentTimeMillis()
                    MediaDatabase.getInstance().mediaDao.update(entity)
                    emitter.onNext(0)
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { _ ->
                            if (task.status.toInt() == -3) {
                                activeMedia.remove(entity.id)
                                failedMedia.put(entity.id, entity)
                                EventBus.getDefault().post(EmptyHolder())
                                ReportManager.reportDownloadCompleted(entity)
                                MediaScanUtils.scanFile(BaseApp.ctx(), entity.path!!)
                                // For mediaType 1, the counter is incremented before it is stored,
                                // so the saved value matches downloadCount.
                                if (entity.mediaType == 1) {
                                    PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx()).edit()
                                        .putInt("com.drasavik.sp.key.download_count", ++downloadCount).apply()
                                    // A file below 5 × 1024 = 5120 bytes is logged and has its
                                    // sourceUrl added to a Firestore collection named after the
                                    // resource version, with a "_dev" suffix in debug builds.
                                    if (File(entity.path!!).length() < 5 * 1024L) {
                                        Analytics.logEvent("pe_too_small")
                                        val firestore = FirebaseFirestore.getInstance()
                                        firestore.collection("${ResourceConfig.resourceVersion}_pe_too_small" + if (ResourceConfig.debugEnabled) "_dev" else "")
                                            .add(hashMapOf("url" to entity.sourceUrl, "timestamp" to System.currentTimeMillis()))
                                    }
                                }
                                EventBusHelper.postEvent(MediaEntityWrapper(entity))
                            }
                            scheduleDownload(entity)
                        },
                        { throwable ->
                            FirebaseCrashlytics.getInstance().recordException(throwable)
                        }
                    )
            }

            override fun onTaskStarted(task: BaseDownloadTask) {
                // mediaList gains the entity only when it is absent, so a restarted task is not
                // listed twice. taskMap keeps the task until onTaskOver removes it.
                val entity = task.getTag(R.id.task_media) as MediaEntity
                if (mediaList?.contains(entity) != true) {
                    mediaList?.add(entity)
                }
                taskMap[task.id] = task
                scheduleDownload(entity)
            }
        })
        mediaDao = MediaDatabase.getInstance().mediaDao
        loadAllMedia()
    }
}
