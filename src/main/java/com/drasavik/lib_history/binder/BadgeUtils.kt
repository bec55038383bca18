/*
 * Decides which media items count as new, draws badges on their item views, and works out whether
 * the bottom badge should show. Videos count as new until playback progress is stored for them,
 * and images count as new until ImageViewerActivity marks their path viewed. `attachBadge` sets a
 * `BadgeDrawable` as the item view's foreground and stores it under the `item_badge` tag, and a
 * single layout listener per view re-reads that tag to reposition it. `showBottomBadgeIfCan`
 * checks several download sources in a fixed order on a background thread and posts exactly one
 * `BadgeEvent`.
 */
package com.drasavik.lib_history.binder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.core.BadgeEvent
import com.app.core.DensityUtils
import com.app.core.EventBusHelper
import com.app.core.ImageBadgeStore
import com.app.core.ThreadUtils
import com.app.core.VideoTaskItem
import com.google.android.material.badge.BadgeDrawable
import com.drasavik.M3u8DownloadManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_history.R
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.download.DownloadManager
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.liulishuo.filedownloader.FileDownloader
import java.util.Collections
import java.util.WeakHashMap

// Item views that already carry the badge layout listener.
private val badgeLayoutViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

/**
 * Requires a non-null path.
 */
internal fun shouldShowBadge(item: MediaEntity): Boolean {
    return if (item.isVideo) {
        isNewFile(item.path!!)
    } else {
        !ImageBadgeStore.isPathViewed(item.path!!)
    }
}

private fun isNewFile(s: String): Boolean {
    val allPlayHis = BaseApp.ctx()
        .getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE)
    return allPlayHis.getLong("newVersion:file://$s", -1) == -1L
}

/**
 * Clears the foreground only when a badge tag exists, and the tag itself is left in place.
 */
fun removeBadge(parent: FrameLayout) {
    val old = parent.getTag(R.id.item_badge)
    if (old != null) {
        val drawable = old as BadgeDrawable
        parent.foreground = null
    }
}

private fun updateBadgePosition(
    badge: BadgeDrawable,
    holder: MediaViewBinder.MediaViewHolder,
    anchor: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
) {
    // Only the badge, the holder's container and the item view are used to anchor the badge, and
    // the other arguments are ignored.
    badge.updateBadgeCoordinates(holder.binding.container, holder.itemView as ViewGroup)
}

/**
 * Each call makes a new drawable and replaces the tag, and the listener reads the tag at layout
 * time, so it always positions the latest badge.
 */
fun attachBadge(viewHolder: MediaViewBinder.MediaViewHolder) {
    val drawable = BadgeDrawable.create(viewHolder.itemView.context)
    drawable.horizontalOffset = DensityUtils.dpToPx(8f)
    drawable.verticalOffset = DensityUtils.dpToPx(8f)
    (viewHolder.itemView as FrameLayout).foreground = drawable
    viewHolder.itemView.setTag(R.id.item_badge, drawable)
    // `add` is false for views already listening, and the weak map keeps the set from holding on
    // to discarded views.
    if (badgeLayoutViews.add(viewHolder.itemView)) {
        viewHolder.itemView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val badge = view.getTag(R.id.item_badge) as? BadgeDrawable ?: return@addOnLayoutChangeListener
            updateBadgePosition(badge, viewHolder, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }
}

// Shows the bottom badge while anything is being parsed or downloaded, or a finished item is still unviewed.
fun showBottomBadgeIfCan() {
    ThreadUtils.runInBackground {
        val downloading = ParserManager.entitiesByIdMap
        // The map is read under the `ParserManager` lock, and status 1 or 2 counts as active.
        synchronized(ParserManager) {
            val count = downloading.size()
            for (i in 0 until count) {
                val item = downloading.valueAt(i) ?: continue
                if (item.status == 2 || item.status == 1) {
                    EventBusHelper.postEvent(BadgeEvent(true))
                    return@runInBackground
                }
            }
        }

        // Iterating a clone keeps concurrent changes to the live map out of the loop.
        val downloadingMedia = DownloadManager.activeMedia.clone()
        val size = downloadingMedia.size()
        for (i in 0 until size) {
            val entry = downloadingMedia.valueAt(i) ?: continue
            if (entry is MediaEntity) {
                var fileStatus = FileDownloader.getImpl().getStatus(
                    entry.downloadId, entry.path
                )
                // Any of these five status values counts as in progress.
                if (fileStatus == 1.toByte() || fileStatus == 6.toByte() || fileStatus == 2.toByte() || fileStatus == 3.toByte() || fileStatus == 5.toByte()) {
                    EventBusHelper.postEvent(BadgeEvent(true))
                    return@runInBackground
                }
            }
        }

        synchronized(M3u8DownloadManager) {
            val list: List<VideoTaskItem>? = M3u8DownloadManager.downloadingItems?.filterNotNull()
            if (list != null) {
                for (task in list) {
                    if (task.isActive()) {
                        EventBusHelper.postEvent(BadgeEvent(true))
                        return@runInBackground
                    }
                }
            }
        }

        // A failed-list entry counts only when its status is -3 and `shouldShowBadge` still holds.
        val failedMedia = DownloadManager.failedMedia.clone()
        for (i in 0 until failedMedia.size()) {
            val entry = failedMedia.valueAt(i) ?: continue
            if (entry is MediaEntity) {
                if (FileDownloader.getImpl()
                        .getStatus(entry.downloadId, entry.path) != (-3).toByte()
                ) continue
                if (shouldShowBadge(entry)) {
                    EventBusHelper.postEvent(BadgeEvent(true))
                    return@runInBackground
                }
            }
        }

        synchronized(M3u8DownloadManager) {
            val m3u8Tasks: List<VideoTaskItem>? = M3u8DownloadManager.downloadedItems?.filterNotNull()
            if (m3u8Tasks != null) {
                for (param in m3u8Tasks) {
                    // Only tasks in state 11 that isNewMedia accepts count.
                    if (param.getState() != 11) continue
                    if (!M3U8MediaViewBinder.Companion.isNewMedia(param)) continue
                    EventBusHelper.postEvent(BadgeEvent(true))
                    return@runInBackground
                }
            }
        }

        // Reached only when no earlier check returned, so exactly one event is posted per call.
        EventBusHelper.postEvent(BadgeEvent(false))
    }
}
