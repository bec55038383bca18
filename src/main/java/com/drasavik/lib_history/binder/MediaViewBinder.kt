/*
 * Binds a stored media record to a list row that shows its download state, a thumbnail and buttons
 * to download, pause, share, open or delete the file. Each bind reads the file status from
 * DownloadManager, draws it through MediaViewHolder.updateProgress, and puts a weak reference to
 * the holder on the item's download task. The binder's single DownloadTaskListener uses that
 * reference to redraw the row on each callback, but only while the holder's cachedPosition still
 * equals the task id. Thumbnail loads go through Glide targets that check a tag on the image view,
 * so results for a recycled row are dropped. The listener passes -3 on completion, -2 on pause, -1
 * on error, 1 pending, 2 connected, 3 progress, 6 started and -4 warn.
 */
package com.drasavik.lib_history.binder

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.app.core.AppLauncher
import com.app.core.ErrorLogger
import com.app.core.EventBusHelper
import com.app.core.GlideHelper
import com.app.core.LadderInterstitialAd
import com.app.core.ItemMediaBinding
import com.app.core.MediaLink
import com.app.core.MimeTypes
import com.app.core.PopupMenuHelper
import com.app.core.ResourceConfig
import com.app.core.ShareUtils
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.formatFileSize
import com.drasavik.lib_base.utils.openFile
import com.drasavik.lib_history.ImageViewerActivity
import com.drasavik.lib_history.R
import com.drasavik.lib_parser.download.DownloadManager
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.player.PlayerActivity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import me.drakeet.multitype.ItemViewBinder
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

/**
 * showBadges only gates the badge step at the end of onBindViewHolder; the rest of binding runs
 * the same either way.
 */
class MediaViewBinder(private val showBadges: Boolean): ItemViewBinder<MediaEntity, MediaViewBinder.MediaViewHolder>() {
    /**
     * One listener serves every row of this binder. It finds the row through each task's tag
     * rather than a field, so it keeps no per-row state.
     */
    private val downloadListener: DownloadTaskListener = DownloadTaskListener()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MediaViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding: ItemMediaBinding = ItemMediaBinding.inflate(inflater, parent, false)
        return MediaViewHolder(binding)
    }

    /**
     * taskId is the item's downloadId. Tasks absent from DownloadManager.taskMap are skipped, so
     * only tasks known there get linked to this row.
     */
    private fun attachHolderToTask(taskId: Int, holder: MediaViewHolder) {
        val downloadTask: BaseDownloadTask = DownloadManager.taskMap.get(taskId) ?: return
        // DownloadTaskListener reads this untyped tag. The weak reference lets a detached holder
        // be collected while the task still runs, and setting it again on rebind moves the task to
        // the current holder.
        downloadTask.setTag(WeakReference(holder))
    }

    override fun onBindViewHolder(holder: MediaViewHolder, item: MediaEntity) {
        // cachedPosition holds the download id, not an adapter position. The listener compares it
        // with the task id to decide whether this row still shows that download.
        holder.cachedPosition = item.downloadId
        // path must be non-null here, or the !! throws during binding.
        val status: Int = DownloadManager.getFileStatus(item.downloadId, item.path!!)
        holder.binding.sourceText.visibility = View.VISIBLE
        holder.binding.playIcon.visibility = View.GONE
        holder.binding.thumbnail.visibility = View.GONE
        holder.binding.sourceText.text = item.source
        holder.binding.sourceText.setBackgroundColor(item.sourceColor)
        holder.binding.titleText.text = item.title
        // A finished audio or video file with no thumbnail uses its own local path, so Glide draws
        // the picture from the downloaded file. This changes the entity itself, so later binds of
        // the same object skip this step.
        if (TextUtils.isEmpty(item.thumbnail) && (item.isVideo || item.isAudio) && status == -3) {
            item.thumbnail = item.path
        }
        // Both target classes read these tags. A load that lands after the row is rebound finds a
        // different thumbnail tag and is ignored.
        holder.binding.thumbnail.setTag(R.id.holder, holder)
        holder.binding.thumbnail.setTag(R.id.thumbnail, item.thumbnail)
        if (item.isAudio || item.isVideo) {
            if (!TextUtils.isEmpty(item.thumbnail)) {
                // The URL is the cache signature, so items that share a thumbnail string but have
                // different URLs keep separate cache entries. Until the load lands, the source
                // label stays shown and the image view stays hidden by the resets above.
                GlideHelper.requestsForContext(BaseApp.ctx()).load(item.thumbnail).centerCrop().signature(
                    ObjectKey(
                        item.url!!
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                    ThumbnailTarget(
                        item, holder.binding.thumbnail
                    )
                )
            }
        } else {
            // Other media get no image load here. The view is cleared so a recycled row shows no
            // old picture, and the source label is hidden.
            holder.binding.thumbnail.setImageDrawable(null)
            holder.binding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
            holder.binding.sourceText.visibility = View.GONE
            holder.binding.thumbnail.visibility = View.VISIBLE
        }
        // Every bind shows the status read above, so a recycled row never keeps the previous
        // item's line.
        holder.updateProgress(holder, item, status, -1, -1)
        // A task in FileDownloader's live list gets this binder's listener, so callbacks from a
        // download started elsewhere reach these rows too. attachHolderToTask runs either way, but
        // it only finds tasks in DownloadManager.taskMap.
        val task = FileDownloadList.getImpl().get(item.downloadId)
        attachHolderToTask(holder.cachedPosition, holder)
        if (task != null) {
            FileDownloader.getImpl().replaceListener(item.downloadId, downloadListener)
        }
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
        // The menu gets the status read at bind time, while the action button reads it again on
        // click. After a download finishes, the menu offers sharing only once the row is bound
        // again.
        holder.binding.menuButton.setOnClickListener { v: View -> showItemMenu(holder, status, this@MediaViewBinder, item, v) }
        holder.binding.actionButton.setOnClickListener { v: View -> onActionButtonClick(item, this@MediaViewBinder, holder, v) }
        holder.itemView.setOnClickListener { v: View -> openItem(item, this@MediaViewBinder, holder, v) }
        // The row's root view must be a FrameLayout, or this cast throws.
        val viewGroup = holder.itemView as FrameLayout
        removeBadge(viewGroup)
        // removeBadge runs on every bind. attachBadge runs only for finished files, when the
        // binder shows badges and shouldShowBadge accepts the item.
        if (showBadges && shouldShowBadge(item) && status == -3) {
            attachBadge(holder)
        }
    }

    /**
     * Negative-button handler that does nothing; AlertDialog closes itself after any button click.
     */
    private fun ignoreDialogClick(di: DialogInterface?, i: Int) {
    }

    /**
     * status is the value captured in onBindViewHolder, not a fresh read.
     */
    private fun showItemMenu(
        holder: MediaViewHolder,
        status: Int,
        binder: MediaViewBinder,
        item: MediaEntity,
        v: View
    ) {
        val popupMenu = PopupMenuHelper(v.context, holder.binding.menuButton)
        popupMenu.inflate(R.menu.menu_download_completed)
        // A repost entry is removed when the target app's package is not installed. removeItem
        // does nothing for an id that is already gone, so these checks can overlap without harm.
        if (!AppLauncher.isInstalled("com.facebook.katana")) {
            popupMenu.getMenu().removeItem(R.id.repost_on_fb)
        }
        if (!AppLauncher.isInstalled("com.instagram.android")) {
            popupMenu.getMenu().removeItem(R.id.repost_on_ig)
        }
        // Sharing and reposting need a finished file, so any status other than -3 drops all three
        // entries.
        if (status != -3) {
            popupMenu.getMenu().removeItem(R.id.repost_on_fb)
            popupMenu.getMenu().removeItem(R.id.repost_on_ig)
            popupMenu.getMenu().removeItem(R.id.share)
        }
        // Each branch acts on the item bound when the menu was built, and share and repost need a
        // non-null path. Returning true marks every click as handled, including ids with no
        // branch.
        popupMenu.setOnMenuItemClickListener({menuItem: MenuItem ->
            val itemId = menuItem.itemId
            if (itemId == R.id.view_pic) {
                binder.viewPicture(item, holder.adapterPosition)
            } else if (itemId == R.id.delete) {
                binder.showDeleteDialog(v, item)
            } else if (itemId == R.id.visit_site) {
                EventBusHelper.postEvent(MediaLink(item.sourceUrl))
            } else if (itemId == R.id.share) {
                ShareUtils.shareFile(BaseApp.ctx(), item.path!!)
            } else if (itemId == R.id.repost_on_fb) {
                ShareUtils.repostOnFacebook(BaseApp.ctx(), item.path!!)
            } else if (itemId == R.id.repost_on_ig) {
                ShareUtils.repostOnInstagram(BaseApp.ctx(), item.path!!)
            }
            true
        })
        // Showing the menu through MenuPopupHelper lets setForceShowIcon draw item icons. The cast
        // needs the helper's menu to be a MenuBuilder.
        val menuHelper = MenuPopupHelper(
            v.context, popupMenu.getMenu() as MenuBuilder,
            holder.binding.menuButton
        )
        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }

    /**
     * A tap does nothing unless the file exists at path, even when a download could be resumed.
     */
    private fun openItem(
        item: MediaEntity,
        binder: MediaViewBinder,
        holder: MediaViewHolder,
        view: View
    ) {
        val file = File(item.path)
        if (file.exists()) {
            // Opens up the permissions of the file and its folder
            try {
                // The folder is the path cut at its last slash, so "/a/b/c.mp4" gives "/a/b". A
                // path with no slash makes substring(0, -1) throw. Like any chmod failure, that
                // only prints a stack trace, and opening continues.
                var process = Runtime.getRuntime().exec(
                    arrayOf(
                        "chmod",
                        "771",
                        file.getPath().substring(0, file.getPath().lastIndexOf("/"))
                    )
                )
                // waitFor makes the folder's chmod finish before the file's chmod starts; destroy
                // releases the exited process.
                process.waitFor()
                process.destroy()
                process = Runtime.getRuntime().exec(arrayOf("chmod", "644", file.getPath()))
                process.waitFor()
                process.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Stored types 1 and 2 are used directly. Any other value falls back to
            // MimeTypes.typeOfUrl on the URL, which must then be non-null.
            val type =
                if (item.mediaType == 2 || item.mediaType == 1) {
                    item.mediaType
                } else {
                    MimeTypes.typeOfUrl(item.url!!)
                }
            when (type) {
                2 -> {
                    val status = DownloadManager.getFileStatus(item.downloadId, item.path!!)
                    val intent = Intent(BaseApp.ctx(), ImageViewerActivity::class.java)
                    // An image opens only when its download is finished, so a partial file on disk
                    // gets no reaction. hide_save is set on this path but not in viewPicture.
                    if (status == -3) {
                        intent.putExtra("com.drasavik.extra.uri", Uri.fromFile(file))
                        intent.putExtra("com.drasavik.extra.title", item.title)
                        intent.putExtra("com.drasavik.extra.path", item.path)
                        intent.putExtra("com.drasavik.extra.position", holder.adapterPosition)
                        intent.putExtra("com.drasavik.extra.save_dir", item.source)
                        intent.putExtra("com.drasavik.extra.hide_save", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        BaseApp.ctx().startActivity(intent)
                    }
                }
                // openPlayer may restart a paused or failed download before playing.
                1 -> binder.openPlayer(holder, item, holder.adapterPosition)
                else -> openFile(file)
            }
        }
    }

    /**
     * This reads the status again on each click, so the button follows the current download state
     * rather than the state at bind time.
     */
    private fun onActionButtonClick(
        item: MediaEntity,
        binder: MediaViewBinder,
        holder: MediaViewHolder,
        v: View
    ) {
        // -3 shares the file, -2, -1 and 0 start a download, 1, 2, 3, 5 and 6 pause it, and any
        // other value, such as -4 or 4, does nothing.
        val status: Int = DownloadManager.getFileStatus(item.downloadId, item.path!!)
        when (status) {
            -3 -> ShareUtils.shareFile(BaseApp.ctx(), item.path!!)
            -2, -1, 0 -> {
                // The new task carries the item under R.id.task_media for the listener and asks
                // for at most 100 progress callbacks. The listener updates this row only if the
                // task id equals item.downloadId.
                val task = FileDownloader.getImpl().create(item.url).setPath(
                    item.path
                ).setCallbackProgressTimes(100).setTag(R.id.task_media, item).setListener(
                    binder.downloadListener
                )
                // This is set before start, so even the first callback can find the holder.
                task.setTag(WeakReference(holder))
                task.start()
            }
            // Pausing goes by downloadId, so it reaches a task with that id wherever it was
            // started.
            1, 2, 3, 5, 6 -> FileDownloader.getImpl()
                .pause(item.downloadId)
        }
    }

    /**
     * i is the adapter position, passed on as the position extra.
     */
    private fun openPlayer(holder: MediaViewHolder, entity: MediaEntity, i: Int) {
        val status = DownloadManager.getFileStatus(entity.downloadId, entity.path!!)
        // A paused or failed download restarts as a new task, so the file keeps filling while the
        // player opens. Other states are left alone.
        if (status == -2 || status == -1) {
            val task = FileDownloader.getImpl()
                .create(entity.url)
                .setPath(entity.path)
                .setCallbackProgressTimes(100)
                .setTag(R.id.task_media, entity)
                .setListener(downloadListener)
            task.setTag(WeakReference(holder))
            task.start()
        }
        val intent = Intent(BaseApp.ctx(), PlayerActivity::class.java)
        // A finished file plays from disk. In every other state the player gets the remote URL.
        if (status == -3) {
            intent.putExtra("com.drasavik.extra.uri", Uri.fromFile(File(entity.path)))
        } else {
            intent.putExtra("com.drasavik.extra.uri", Uri.parse(entity.url))
        }
        intent.putExtra("com.drasavik.extra.title", entity.title)
        intent.putExtra("com.drasavik.extra.path", entity.path)
        intent.putExtra("com.drasavik.extra.position", i)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("com.drasavik.extra.download_id", entity.downloadId)
        // The row's context must be an Activity, or this cast throws. LadderInterstitialAd.showAd
        // receives both the intent and that activity.
        val context: Context = holder.itemView.context
        LadderInterstitialAd.showAd(ResourceConfig.hostList, intent, context as Activity)
    }

    /**
     * The menu item can call this in any status. It fetches the thumbnail source, not the file at
     * path.
     */
    private fun viewPicture(entity: MediaEntity, i: Int) {
        // Glide's blocking get runs on the computation scheduler, and the viewer starts on the
        // main thread. Any exception from downloadPictureFile goes to the error handler, which
        // only records it in Crashlytics, so the viewer stays closed.
        Observable.create { emitter: ObservableEmitter<File> -> downloadPictureFile(entity, emitter) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file: File ->
                    val intent = Intent(BaseApp.ctx(), ImageViewerActivity::class.java)
                    intent.putExtra("com.drasavik.extra.path", file.absolutePath)
                    intent.putExtra("com.drasavik.extra.position", i)
                    intent.putExtra("com.drasavik.extra.save_dir", entity.source)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BaseApp.ctx().startActivity(intent)
                },
                { e: Throwable ->
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            )
    }

    /**
     * Blocks until Glide has the source file and emits that File once. Observable.create turns the
     * exceptions thrown by get() into onError.
     */
    @Throws(ExecutionException::class, InterruptedException::class)
    private fun downloadPictureFile(entity: MediaEntity, emitter: ObservableEmitter<File>) {
        // The signature is the same URL used for row thumbnails, so this request uses the same
        // cache signature as those loads.
        emitter.onNext(
            Glide.with(BaseApp.ctx())
                .downloadOnly()
                .load(entity.thumbnail)
                .signature(ObjectKey(entity.url!!))
                .submit().get()
        )
    }

    /**
     * Deletion runs only from the positive button. The dialog uses the row view's context, so it
     * opens over the current screen.
     */
    private fun showDeleteDialog(view: View, entity: MediaEntity) {
        AlertDialog.Builder(view.context)
            .setMessage(R.string.are_you_sure)
            .setTitle(R.string.delete_file)
            .setPositiveButton(
                R.string.yes_delete
            ) { dialog: DialogInterface?, i: Int -> deleteMedia(entity, dialog, i) }
            .setNegativeButton(
                R.string.no_delete
            ) { dialog: DialogInterface?, i: Int -> ignoreDialogClick(dialog, i) }
            .show()
    }

    /**
     * The file is deleted first, then DownloadManager.removeTask runs. The result of delete is
     * ignored, so a missing file still lets the record be removed.
     */
    private fun deleteMedia(media: MediaEntity, di: DialogInterface?, i: Int) {
        File(media.path).delete()
        DownloadManager.removeTask(media)
    }

    /**
     * Holds the row binding and the id of the download the row shows. Progress drawing lives here
     * so that both binding and the listener can call it.
     */
    class MediaViewHolder(val binding: ItemMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set to the item's downloadId on each bind; 0 until the first bind.
         */
        var cachedPosition = 0

        // The status is always read again from the download manager
        fun refreshProgress(holder: MediaViewHolder, item: MediaEntity, status: Int = Int.MIN_VALUE) {
            // Passing -1 for both byte counts makes updateProgress read downloaded bytes and file
            // length from DownloadManager as well.
            updateProgress(holder, item, Int.MIN_VALUE, -1, -1)
        }

        /**
         * status takes the same codes the listener passes, and -1 for downloaded or total means
         * that value is read from DownloadManager. Each call overwrites the row, so the latest
         * call decides what it shows.
         */
        fun updateProgress(
            holder: MediaViewHolder,
            item: MediaEntity,
            status: Int,
            downloaded: Long,
            total: Long,
        ) {
            // Int.MIN_VALUE means the status has to be looked up
            var currentStatus = status
            if (currentStatus == Int.MIN_VALUE) {
                currentStatus = DownloadManager.getFileStatus(item.downloadId, item.path!!)
            }
            var statusText: String? = null
            var icon = 0
            var progress = 0f
            var pauseProgress = true
            var resumeProgress = false
            var progressVisibility = View.VISIBLE
            // Kotlin parameters can't be reassigned, so local copies let a branch replace the -1
            // sentinels.
            var downloadedAll = downloaded
            var totalAll = total
            // Example: status 3 with 512000 of 1024000 bytes gives progress 0.5, a pause icon and
            // a label formatted from both counts, and it resumes the bar.
            when (currentStatus) {
                -4, -2, -1, 0 -> {
                    icon = R.drawable.ic_play_circle_outline_white_24px
                    if (downloadedAll == -1L) {
                        downloadedAll = DownloadManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalAll == -1L) {
                        totalAll = DownloadManager.getFileLength(item.downloadId)
                    }
                    // This is float division, so a total of 0 gives NaN or Infinity instead of
                    // throwing, and that value goes straight to setProgress.
                    progress = downloadedAll.toFloat() / totalAll
                    if (TextUtils.isEmpty(statusText)) {
                        statusText =
                            formatFileSize(downloadedAll) + "/" + formatFileSize(totalAll)
                    }
                }
                -3 -> {
                    // A finished row shows the file's size on disk, hides the bar and sets neither
                    // the pause nor the resume flag.
                    icon = R.drawable.ic_share_white_24px
                    statusText = formatFileSize(File(item.path).length())
                    progressVisibility = View.INVISIBLE
                    pauseProgress = false
                }
                // For 1, 2 and 6 the label is the pending string, and byte counts show only if
                // that string is empty. This covers connected too, which reports status 2.
                1, 2, 6 -> {
                    val pendingText = BaseApp.ctx().getString(R.string.pending)
                    icon = R.drawable.ic_pause_circle_outline_white_24px
                    icon = if (icon != 0) icon else R.drawable.ic_play_circle_outline_white_24px
                    if (downloadedAll == -1L) {
                        downloadedAll = DownloadManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalAll == -1L) {
                        totalAll = DownloadManager.getFileLength(item.downloadId)
                    }
                    progress = downloadedAll.toFloat() / totalAll
                    statusText = if (TextUtils.isEmpty(pendingText)) {
                        formatFileSize(downloadedAll) + "/" + formatFileSize(totalAll)
                    } else {
                        pendingText
                    }
                    // With pauseProgress still at its default true, the bar is paused and then
                    // resumed, so it ends up resumed.
                    resumeProgress = true
                }
                // In this listener, statuses 4 and 5 can only come from
                // DownloadManager.getFileStatus, because the callbacks pass neither one.
                3, 4, 5 -> {
                    icon = R.drawable.ic_pause_circle_outline_white_24px
                    icon = if (icon != 0) icon else R.drawable.ic_play_circle_outline_white_24px
                    if (downloadedAll == -1L) {
                        downloadedAll = DownloadManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalAll == -1L) {
                        totalAll = DownloadManager.getFileLength(item.downloadId)
                    }
                    progress = downloadedAll.toFloat() / totalAll
                    if (TextUtils.isEmpty(statusText)) {
                        statusText =
                            formatFileSize(downloadedAll) + "/" + formatFileSize(totalAll)
                    }
                    resumeProgress = true
                }
                else -> {
                    // An unknown code still gets bytes and a label. icon 0 keeps the button's
                    // previous image, and the bar is neither paused nor resumed.
                    if (downloadedAll == -1L) {
                        downloadedAll = DownloadManager.getDownloadedBytes(item.downloadId)
                    }
                    if (totalAll == -1L) {
                        totalAll = DownloadManager.getFileLength(item.downloadId)
                    }
                    progress = downloadedAll.toFloat() / totalAll
                    if (TextUtils.isEmpty(statusText)) {
                        statusText =
                            formatFileSize(downloadedAll) + "/" + formatFileSize(totalAll)
                    }
                    icon = 0
                    pauseProgress = false
                }
            }
            // All branches end in these same writes. For the 1, 2, 6 and 3, 4, 5 groups, both
            // flags are true, so pause runs before resume.
            holder.binding.progressView.visibility = progressVisibility
            holder.binding.progressView.setProgress(progress)
            holder.binding.statusText.text = statusText
            if (icon != 0) {
                holder.binding.actionButton.setImageResource(icon)
            }
            if (pauseProgress) {
                holder.binding.progressView.pause()
            }
            if (resumeProgress) {
                holder.binding.progressView.resume()
            }
        }
    }

    /**
     * Glide target for the thumbnail load started when a download completes in the listener.
     */
    class DownloadThumbnailTarget(
        private val entity: MediaEntity,
        view: ImageView,
    ) : ImageViewTarget<Drawable?>(view) {

        /**
         * The result applies only if the view's thumbnail tag still equals this entity's
         * thumbnail. A row rebound to another item ignores late loads, and a load that starts or
         * fails (no image) leaves the row's label as it is.
         */
        override fun setResource(drawable: Drawable?) {
            if (drawable != null && entity.thumbnail == view.getTag(R.id.thumbnail)) {
                val holder = view.getTag(R.id.holder) as MediaViewHolder
                holder.binding.sourceText.visibility = View.GONE
                // The key is set just before the drawable is applied, so a crash report made after
                // this point carries the last thumbnail shown.
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("thumbnail", entity.thumbnail!!)
                holder.binding.thumbnail.setImageDrawable(drawable)
                holder.binding.thumbnail.visibility = View.VISIBLE
                if (entity.isVideo) {
                    holder.binding.playIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Glide target for loads started in onBindViewHolder. It uses the same tag check as
     * DownloadThumbnailTarget, so a row rebound to another thumbnail ignores this result.
     */
    class ThumbnailTarget(
        private val entity: MediaEntity,
        view: ImageView,
    ) : ImageViewTarget<Drawable?>(view) {

        /**
         * The holder comes from the view tag rather than a field, so the tag must hold a
         * MediaViewHolder, or the cast throws.
         */
        override fun setResource(drawable: Drawable?) {
            if (drawable != null && entity.thumbnail == view.getTag(R.id.thumbnail)) {
                val holder = view.getTag(R.id.holder) as MediaViewHolder
                holder.binding.sourceText.visibility = View.GONE
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("thumbnail", entity.thumbnail!!)
                holder.binding.thumbnail.setImageDrawable(drawable)
                holder.binding.thumbnail.visibility = View.VISIBLE
                // The play overlay appears only for video, and only once a picture has loaded;
                // audio rows show the picture alone.
                if (entity.isVideo) {
                    holder.binding.playIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Receives callbacks for every task that has this listener and redraws the matching row. It
     * does nothing when no live row shows the task.
     */
    class DownloadTaskListener : FileDownloadSampleListener() {
        /**
         * Example: a holder bound to id 42 and then rebound to id 57 still sits in task 42's tag,
         * but its cachedPosition is 57, so callbacks for task 42 get null. A tag that isn't a
         * WeakReference makes the cast throw.
         */
        private fun getHolderForTask(h: BaseDownloadTask): MediaViewHolder? {
            h.tag ?: return null
            val weakRef = h.tag as WeakReference<*>
            val holder = weakRef.get() as MediaViewHolder?
            return if (holder != null && holder.cachedPosition == h.getId()) {
                holder
            } else null
        }

        override fun completed(h: BaseDownloadTask?) {
            super.completed(h)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            // This is the entity tagged when the task was created, so changes to it carry over to
            // later binds of that object.
            val entity = h.getTag(R.id.task_media) as MediaEntity
            // As in onBindViewHolder, a finished file with no thumbnail uses its own path, but
            // here only while a row still shows the task. The view tags are set again so the new
            // target's check passes.
            if (TextUtils.isEmpty(entity.thumbnail)) {
                entity.thumbnail = entity.path
                holder.binding.thumbnail.setTag(R.id.holder, holder)
                holder.binding.thumbnail.setTag(R.id.thumbnail, entity.thumbnail)
                GlideHelper.requestsForContext(BaseApp.ctx())
                    .load(entity.thumbnail)
                    .centerCrop()
                    .signature(ObjectKey(entity.url!!))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(DownloadThumbnailTarget(entity, holder.binding.thumbnail))
            }
            // A finished status sets neither flag in updateProgress, so this explicit pause is
            // what stops the bar.
            holder.binding.progressView.pause()
            holder.refreshProgress(
                holder,
                entity,
                -3
            )
        }

        /**
         * The callback's byte counts are passed straight through, so the bar value needs no
         * DownloadManager read.
         */
        override fun connected(
            h: BaseDownloadTask?,
            fileName: String?,
            indeterminate: Boolean,
            downloaded: Int,
            totalSize: Int
        ) {
            super.connected(h, fileName, indeterminate, downloaded, totalSize)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.updateProgress(
                holder,
                entity,
                2,
                downloaded.toLong(),
                totalSize.toLong()
            )
        }

        override fun error(h: BaseDownloadTask?, e: Throwable?) {
            super.error(h, e)
            // The error is logged before the holder lookup, so every failure is logged even when
            // no row shows the task.
            ErrorLogger.logError(h!!.url, e)
            val holder: MediaViewHolder = getHolderForTask(h) ?: return
            holder.binding.progressView.pause()
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.refreshProgress(
                holder,
                entity,
                -1
            )
        }

        /**
         * The callback's counts go in with -2, so the row shows the bytes saved so far and a play
         * icon.
         */
        override fun paused(h: BaseDownloadTask?, downloaded: Int, totalSize: Int) {
            super.paused(h, downloaded, totalSize)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            holder.binding.progressView.pause()
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.updateProgress(
                holder,
                entity,
                -2,
                downloaded.toLong(),
                totalSize.toLong()
            )
        }

        /**
         * The bar is resumed here and again inside updateProgress for status 1.
         */
        override fun pending(h: BaseDownloadTask?, downloaded: Int, totalSize: Int) {
            super.pending(h, downloaded, totalSize)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            holder.binding.progressView.resume()
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.updateProgress(
                holder,
                entity,
                1,
                downloaded.toLong(),
                totalSize.toLong()
            )
        }

        /**
         * For tasks created in this binder, the limit of 100 progress callbacks bounds how often
         * this redraw runs.
         */
        override fun progress(h: BaseDownloadTask?, downloaded: Int, totalSize: Int) {
            super.progress(h, downloaded, totalSize)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.updateProgress(
                holder,
                entity,
                3,
                downloaded.toLong(),
                totalSize.toLong()
            )
        }

        /**
         * No byte counts arrive here, so refreshProgress reads status and bytes from
         * DownloadManager.
         */
        override fun started(h: BaseDownloadTask?) {
            super.started(h)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.refreshProgress(
                holder,
                entity,
                6
            )
        }

        /**
         * The bar is paused first, then the row is redrawn from DownloadManager's current status.
         */
        override fun warn(h: BaseDownloadTask?) {
            super.warn(h)
            val holder: MediaViewHolder = getHolderForTask(h!!) ?: return
            holder.binding.progressView.pause()
            val entity = h.getTag(R.id.task_media) as MediaEntity
            holder.refreshProgress(
                holder,
                entity,
                -4
            )
        }
    }
}
