/*
 * Sets up the shared M3u8 video downloader once, the first time this object is accessed, and keeps
 * two live lists of tasks: finished ones and unfinished ones. The global listener moves each task
 * between the two lists and posts an event-bus event for every change. It also posts a status
 * event for most changes. At the same time, one fetch loads the stored tasks and sorts them by
 * state. Only then are the lists published through downloadedItems and downloadingItems. Both the
 * callbacks and that sort lock this object's monitor when they change the lists.
 */
package com.drasavik

import com.app.core.DownloadListLoaded
import com.app.core.EventBusHelper
import com.app.core.EventListener2
import com.app.core.FileSizeUtils
import com.app.core.M3u8StatusEvent
import com.app.core.ThreadUtils
import com.app.core.VideoTaskChanged
import com.app.core.VideoTaskHolder
import com.app.core.VideoTaskHolder2
import com.app.core.VideoTaskItem
import com.jeffmony.downloader.VideoDownloadManager
import com.drasavik.lib_base.BaseApp
import java.util.concurrent.CopyOnWriteArrayList

object M3u8DownloadManager {

    /**
     * Holds the full list from the last fetch, assigned under the object's monitor in updateLists.
     */
    private var allItems : List<VideoTaskItem>? = null;

    /**
     * Null until the fetch result arrives. After that it is the same list object that the
     * callbacks keep changing, so readers see later moves without it being reassigned.
     */
    var downloadedItems : List<VideoTaskItem?>? = null
        private set
    var downloadingItems : List<VideoTaskItem?>?= null
        private set

    /**
     * Gate for mergeIfCan. Nothing in this object assigns it, so callers must set it.
     */
    var canMerge : Boolean = false

    init {
        val cacheDir = FileSizeUtils.cacheDir(BaseApp.ctx())
        if(!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Two tasks may download at once, and finished M3U8 tasks are merged. The cache directory
        // must exist before it becomes the cache root.
        val builder = VideoDownloadManager.Build(BaseApp.ctx()).setCacheRoot(cacheDir.absolutePath).setTimeOut(120000, 120000).setConcurrentCount(2)
            .setIgnoreCertErrors(true)
            .setShouldM3U8Merged(true)
            .buildConfig()


        val instance = VideoDownloadManager.getInstance()

        instance.initConfig(builder)
        // These lists are created before the listener is registered, so callbacks that arrive
        // before the fetch completes still record their items.
        val downloadedItems = CopyOnWriteArrayList<VideoTaskItem?>()
        val downloadingItems = CopyOnWriteArrayList<VideoTaskItem?>()


        instance.setGlobalDownloadListener(object : EventListener2() {
            override fun onStart(videoTaskItem: VideoTaskItem?) {
                super.onStart(videoTaskItem)
                // Same monitor as synchronized(this) in updateLists, since this is the object.
                // M3u8StatusEvent is posted outside the lock.
                synchronized(M3u8DownloadManager){
                    // A started task is removed from both lists, so it appears in neither until a
                    // later callback, such as onDetach, places it again.
                    downloadingItems.remove(videoTaskItem)
                    downloadedItems.remove(videoTaskItem)
                    if(videoTaskItem != null) {
                        EventBusHelper.postEvent(VideoTaskHolder(videoTaskItem))
                    }
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }

            override fun onPause(item: VideoTaskItem?) {
                super.onPause(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }

            override fun onResume(item: VideoTaskItem?) {
                super.onResume(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
            }

            override fun onCreate(item: VideoTaskItem?) {
                super.onCreate(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }

            override fun onRelease(item: VideoTaskItem?) {
                super.onRelease(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
            }
            override fun onDetach(item: VideoTaskItem?) {
                super.onDetach(item)
                synchronized(M3u8DownloadManager){
                    // The contains check adds a task only once. The first detach adds it and posts
                    // VideoTaskChanged; a repeat posts VideoTaskHolder2 instead.
                    if(!downloadingItems.contains(item)) {
                        downloadingItems.add(item)
                        if(item != null) {
                            EventBusHelper.postEvent(VideoTaskChanged(item))
                        }
                    } else if(item != null){
                        EventBusHelper.postEvent(VideoTaskHolder2(item))
                    }
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }
            override fun onSelect(item: VideoTaskItem?) {
                super.onSelect(item)
                synchronized(M3u8DownloadManager){
                    // Moves the task to the finished list. The remove does nothing if the task was
                    // not in downloading.
                    downloadingItems.remove(item)
                    downloadedItems.add(item)
                    if(item != null) {
                        EventBusHelper.postEvent(VideoTaskChanged(item))
                    }
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }

            override fun onAttach(item: VideoTaskItem?) {
                super.onAttach(item)
                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
            }
            override fun onDestroy(item: VideoTaskItem?) {
                super.onDestroy(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskHolder2(item))
                }
            }
            override fun onUpdate(item: VideoTaskItem?) {
                super.onUpdate(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }
            override fun onStop(item: VideoTaskItem?) {
                super.onStop(item)

                if(item != null) {
                    EventBusHelper.postEvent(VideoTaskChanged(item))
                }
                EventBusHelper.postEvent(M3u8StatusEvent())
            }
        })

        // The lambda runs when the stored items are loaded, which may be after init returns.
        instance.fetchDownloadItems {
            updateLists(downloadedItems, downloadingItems, it)
        }

    }

    private fun updateLists(downloadedItems : CopyOnWriteArrayList<VideoTaskItem?>, downloadingItems : CopyOnWriteArrayList<VideoTaskItem?>, list : List<VideoTaskItem>)
    {
        // Uses the same monitor as the listener callbacks, so a callback cannot change the lists
        // partway through this sort.
        synchronized(this) {
            allItems = list

            // For example, states 11, 5 and 11 put two items in downloadedItems and one in
            // downloadingItems.
            for(e in list)
            {
                // state 11 marks a finished download
                if(e.getState() == 11)
                {
                    downloadedItems.add(e)
                } else {
                    downloadingItems.add(e)
                }
            }

            this.downloadingItems = downloadingItems
            this.downloadedItems = downloadedItems

            // Both events are posted while the lock is held. The callbacks differ: they post their
            // status event after releasing it.
            EventBusHelper.postEvent(DownloadListLoaded())
            EventBusHelper.postEvent(M3u8StatusEvent())
        }
    }

    fun mergeIfCan() {
        // Does nothing until canMerge is true. The merge itself runs on a background thread, so
        // this returns at once.
        if(!canMerge) {
            return
        }
        ThreadUtils.runInBackground {
            VideoDownloadManager.getInstance().mergeFinishedTasks()
        }
    }
}
