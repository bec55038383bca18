/*
 * Keeps a grouped list of download tasks for display and rebuilds it whenever an EventBus event
 * about media, service connection or M3U8 status arrives. Each rebuild runs in the background and
 * reads the parser, the download manager and the M3U8 manager. It posts a flat list where a
 * section title string precedes the items of each non-empty section, in the order parsing,
 * downloading, completed. The URLs of the listed MediaEntity and VideoTaskItem items then replace
 * the contents of ValueRegistry.registry.
 */
package com.drasavik.lib_history.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.core.EmptyHolder
import com.app.core.EmptyHolder2
import com.app.core.AppViewModelFactory
import com.app.core.M3u8StatusEvent
import com.app.core.Logger3
import com.app.core.ThreadUtils
import com.app.core.Timestamped
import com.app.core.ValueRegistry
import com.app.core.VideoTaskHolder
import com.app.core.VideoTaskItem
import com.drasavik.M3u8DownloadManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_history.R
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.download.DownloadManager
import com.drasavik.lib_parser.room.entity.MediaEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadTaskViewModel(
    private val application: Application
) : AppViewModelFactory(application) {

    /**
     * Mixes String section titles with task items, so consumers must tell titles from items by
     * their type.
     */
    val taskItems = MutableLiveData<List<Any>>()
    private val pendingItems = MutableLiveData<List<Any>>()

    init {
        EventBus.getDefault().register(this)
        loadMedias()
    }

    /**
     * All four subscribers run on the main thread and react the same way, with a full rebuild;
     * none of them reads the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaCountChanged(event: EmptyHolder) {
        loadMedias()
        Logger3.log("onMediaCountChanged", -1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceConnected(event: EmptyHolder2) {
        loadMedias()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onM3U8StatusChanged(event: M3u8StatusEvent) {
        loadMedias()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onM3U8Deleted(event: VideoTaskHolder) {
        loadMedias()
    }

    private fun loadMedias() {
        // The list is built off the main thread and handed over through taskItems.postValue.
        ThreadUtils.runInBackground {
            val results = ArrayList<Any>()

            // 1. Parsing items
            val parserManager = ParserManager
            val parsingItems = parserManager.entitiesByIdMap
            // Entries are read under the manager's own lock and kept in map order, with no sorting
            // or type filtering.
            synchronized(parserManager) {
                val count = parsingItems.size()
                if (count > 0) {
                    results.add(BaseApp.ctx().getString(R.string.parsing))
                    for (i in 0 until count) {
                        results.add(parsingItems.valueAt(i))
                    }
                }
            }

            // 2. Downloading items
            val downloadingGroup = ArrayList<Timestamped>()
            // A copy is iterated instead of the live map, and only MediaEntity values are kept;
            // the sort below decides the final order.
            val activeMedia = DownloadManager.activeMedia.clone()
            for (i in activeMedia.size() - 1 downTo 0) {
                val item = activeMedia.valueAt(i)
                if (item is MediaEntity) {
                    downloadingGroup.add(item)
                }
            }
            
            // M3U8 in progress
            val m3u8Manager = M3u8DownloadManager
            synchronized(m3u8Manager) {
                m3u8Manager.downloadingItems?.let { downloadingGroup.addAll(it.filterNotNull()) }
            }
            
            // Newest first: for timestamps 5 and 9 the comparator compares 9 with 5, which is
            // positive, so the item stamped 9 goes ahead.
            downloadingGroup.sortWith { qp1, qp2 ->
                qp2.timestamp.compareTo(qp1.timestamp)
            }
            
            if (downloadingGroup.size > 0) {
                results.add(BaseApp.ctx().getString(R.string.downloading))
                results.addAll(downloadingGroup)
            }

            // 3. Completed items
            val completedGroup = ArrayList<Timestamped>()
            // The completed section is filled from DownloadManager.failedMedia plus the M3U8
            // manager's downloaded items, using the same copy, filter and newest-first sort as the
            // downloading section.
            val failedMedia = DownloadManager.failedMedia.clone()
            for (i in failedMedia.size() - 1 downTo 0) {
                val item = failedMedia.valueAt(i)
                if (item is MediaEntity) {
                    completedGroup.add(item)
                }
            }
            
            // M3U8 finished
            val m3u8Manager2 = M3u8DownloadManager
            synchronized(m3u8Manager2) {
                m3u8Manager2.downloadedItems?.let { completedGroup.addAll(it.filterNotNull()) }
            }
            
            completedGroup.sortWith { qp1, qp2 ->
                qp2.timestamp.compareTo(qp1.timestamp)
            }
            
            if (completedGroup.size > 0) {
                results.add(BaseApp.ctx().getString(R.string.completed))
                results.addAll(completedGroup)
            }
            
            // postValue is needed because this runs off the main thread, and observers receive the
            // list on the main thread.
            taskItems.postValue(results)
            
            // Register the URLs of all listed media
            val urls = HashSet<String>()
            for (item in results) {
                if (item is MediaEntity) {
                    item.url?.let { urls.add(it) }
                }
                if (item is VideoTaskItem) {
                    item.url?.let { urls.add(it) }
                }
            }
            // The registry is cleared and refilled in one block with the URLs of the list just
            // posted; items with a null url are skipped.
            ValueRegistry.registry.run { clear(); addAll(urls) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }
}
