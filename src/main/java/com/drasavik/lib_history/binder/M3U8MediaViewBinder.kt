/*
 * Binds download tasks to list rows that are labelled "M3U8", and wires each row's buttons to
 * download, share, delete and playback actions. onBindViewHolder resets the row, loads a thumbnail
 * from the task's local file and lets MediaViewHolder.updateStatus turn the numeric state into
 * progress text, an action icon and progress-view changes. The action button, the row click and
 * the overflow menu then drive VideoDownloadManager, ShareUtils, the image viewer or the player.
 * State 11 is the only state that enables the thumbnail, playback, share and repost entries and
 * the "new" badge. Whether an item is new comes from a SharedPreferences key that the companion
 * object reads.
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.badge.BadgeDrawable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jeffmony.downloader.VideoDownloadManager
import com.app.core.AppLauncher
import com.app.core.DensityUtils
import com.app.core.DownloadUtils
import com.app.core.GlideHelper
import com.app.core.ItemMediaBinding
import com.app.core.LadderInterstitialAd
import com.app.core.PopupMenuHelper
import com.app.core.ResourceConfig
import com.app.core.ShareUtils
import com.app.core.VideoTaskItem
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.formatFileSize
import com.drasavik.lib_history.ImageViewerActivity
import com.drasavik.lib_history.R
import com.drasavik.player.PlayerActivity
import java.io.File
import java.util.concurrent.ExecutionException
import me.drakeet.multitype.ItemViewBinder

/**
 * showBadge is fixed per binder instance, so one binder either shows "new" badges on all of its
 * finished rows or on none.
 */
class M3U8MediaViewBinder(private val showBadge: Boolean) :
    ItemViewBinder<VideoTaskItem, M3U8MediaViewBinder.MediaViewHolder>() {
    /**
     * Holders are recycled, so every view this row touches is reset or set again here; otherwise
     * values from the previously bound item would remain.
     */
    override fun onBindViewHolder(
        holder: MediaViewHolder,
        item: VideoTaskItem
    ) {
        val state = item.state
        holder.binding.sourceText.visibility = View.VISIBLE
        holder.binding.playIcon.visibility = View.GONE
        holder.binding.thumbnail.visibility = View.GONE
        holder.binding.sourceText.text = "M3U8"
        holder.binding.sourceText.setBackgroundResource(R.color.background_mvp)
        holder.binding.titleText.text = item.title

        var thumbnail: String? = null

        // only a finished download (state 11) has a local file to use as thumbnail
        if (state == 11) {
            thumbnail = item.filePath
        }

        // The holder and the expected thumbnail path are stored on the ImageView so the
        // asynchronous Glide callback can check which item the view shows when the image arrives.
        holder.binding.thumbnail.setTag(R.id.holder, holder)
        holder.binding.thumbnail.setTag(R.id.thumbnail, thumbnail)

        if (!TextUtils.isEmpty(thumbnail) && state == 11) {
            // The url signature makes the cache key depend on the task url as well as the file
            // path; url!! throws if a finished task has no url.
            GlideHelper.requestsForContext(BaseApp.ctx())
                .load(thumbnail)
                .centerCrop()
                .signature(ObjectKey(item.url!!))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : ImageViewTarget<Drawable>(holder.binding.thumbnail) {
                    override fun setResource(resource: Drawable?) {
                        // This drops stale loads on recycled rows: if the row was rebound from
                        // finished item A (path "a") to an unfinished item B, the tag is now null,
                        // "a" != null, and A's image is discarded.
                        if (resource != null && thumbnail == view.getTag(R.id.thumbnail)) {
                            val viewHolder =
                                view.getTag(R.id.holder) as MediaViewHolder
                            viewHolder.binding.sourceText.visibility = View.GONE
                            // The path of the last applied thumbnail is kept as a Crashlytics
                            // custom key, so a later crash report includes it.
                            FirebaseCrashlytics.getInstance()
                                .setCustomKey("thumbnail", thumbnail!!)
                            viewHolder.binding.thumbnail.setImageDrawable(resource)
                            viewHolder.binding.thumbnail.visibility = View.VISIBLE
                            viewHolder.binding.playIcon.visibility = View.VISIBLE
                        }
                    }
                })
        }

        holder.updateStatus(holder, item)
        // The position is captured at bind time and is not refreshed if the adapter later moves
        // the item.
        holder.itemView.setTag(R.id.position, holder.adapterPosition)

        // The popup menu is built afresh on every click, so the removals below depend on the
        // installed apps at that moment and on the state captured at bind time.
        holder.binding.menuButton.setOnClickListener { v: View ->
            val popupMenu =
                PopupMenuHelper(
                    v.context,
                    holder.binding.menuButton
                )
            popupMenu.inflate(R.menu.menu_download_completed)
            // The repost entries are removed when the target app's package is not installed.
            if (!AppLauncher.isInstalled("com.facebook.katana")) {
                popupMenu.menu.removeItem(R.id.repost_on_fb)
            }
            if (!AppLauncher.isInstalled("com.instagram.android")) {
                popupMenu.menu.removeItem(R.id.repost_on_ig)
            }
            // The task has no page URL to visit. Share and both repost entries survive only for a
            // finished task (state 11).
            popupMenu.menu.removeItem(R.id.visit_site)
            if (state != 11) {
                popupMenu.menu.removeItem(R.id.repost_on_fb)
                popupMenu.menu.removeItem(R.id.repost_on_ig)
                popupMenu.menu.removeItem(R.id.share)
            }
            // v is the menu button, and confirmDelete later builds its dialog from this view's
            // context.
            popupMenu.setOnMenuItemClickListener { onMenuItemSelected(item, holder, v, it) }

            // The menu is shown through MenuPopupHelper so that setForceShowIcon can make the item
            // icons appear.
            val menuPopupHelper = MenuPopupHelper(
                v.context,
                (popupMenu.menu as MenuBuilder),
                holder.binding.menuButton
            )
            menuPopupHelper.setForceShowIcon(true)
            menuPopupHelper.show()
        }
        holder.binding.actionButton.setOnClickListener { v: View -> onStatusClick(item, v) }
        // state is the value read at bind time and is not read from item again when the row is
        // clicked.
        holder.itemView.setOnClickListener { view: View -> onItemClick(item, state, holder, view) }
        // Any badge and layout listener left from the item this holder showed before are cleared
        // before the badge is decided again, so listeners do not pile up on a recycled row.
        removeBadge((holder.itemView) as FrameLayout)
        holder.badgeLayoutListener?.let { holder.itemView.removeOnLayoutChangeListener(it) }
        holder.badgeLayoutListener = null
        // A badge needs all three conditions: badges enabled on this binder, no stored progress
        // key for the file, and a finished task.
        if (showBadge && isNewMedia(item) && state == 11) {
            addBadge(holder)
        }
    }

    /**
     * Nothing happens, and nothing is shown, when the path is null, the file is missing from disk
     * or the task is not finished.
     */
    private fun onItemClick(item: VideoTaskItem, state: Int, holder: MediaViewHolder, view: View?) {
        if (null == item.filePath) {
            return
        }

        val file = File(item.filePath)
        if (!file.exists()) {
            return
        }

        if (state == 11) {
            openPlayer(holder, item, holder.adapterPosition)
        }
    }

    /**
     * The badge is drawn as the FrameLayout's foreground, offset 8dp on each axis, and is also
     * stored under the item_badge tag.
     */
    private fun addBadge(holder: MediaViewHolder) {
        val drawable = BadgeDrawable.create(holder.itemView.context)

        drawable.setHorizontalOffset(
            DensityUtils.dpToPx(8f)
        )
        drawable.setVerticalOffset(
            DensityUtils.dpToPx(8f)
        )

        (holder.itemView as FrameLayout).foreground = drawable
        holder.itemView.setTag(R.id.item_badge, drawable)
        // Repositions the badge on every layout of the row so it follows container.
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateBadgePosition(
                drawable,
                holder
            )
        }
        // The listener is kept on the holder so the next bind of this holder can detach it.
        holder.badgeLayoutListener = listener
        holder.itemView.addOnLayoutChangeListener(listener)
    }

    /**
     * The badge coordinates are computed against the container view inside the row's ViewGroup.
     */
    private fun updateBadgePosition(
        badge: BadgeDrawable,
        holder: MediaViewHolder
    ) {
        badge.updateBadgeCoordinates(
            holder.binding.container,
            (holder.itemView) as ViewGroup
        )
    }

    /**
     * Pending or downloading states (-1, 1, 2, 3) pause the task, states 6, 7 and 10 resume it,
     * and a finished task (11) shares its file. Any other state, such as 9, does nothing.
     */
    private fun onStatusClick(item: VideoTaskItem, view: View) {
        when (item.state) {
            -1, 1, 2, 3 -> VideoDownloadManager.getInstance().pauseDownloadTask(item.url)
            6, 7, 10 -> VideoDownloadManager.getInstance().resumeDownload(item.url)
            11 -> ShareUtils.shareFile(BaseApp.ctx(), item.filePath)
        }
    }

    /**
     * Every selection returns true, so the click counts as handled even when the id matches no
     * branch.
     */
    private fun onMenuItemSelected(
        item: VideoTaskItem,
        holder: MediaViewHolder,
        view: View,
        menuItem: MenuItem
    ): Boolean {
        when (menuItem.itemId) {
            // The position passed here is read when the menu item is chosen, not at bind time.
            R.id.view_pic -> viewPicture(item, holder.adapterPosition)
            R.id.delete -> confirmDelete(view, item)
            R.id.share -> ShareUtils.shareFile(BaseApp.ctx(), item.filePath!!)
            R.id.repost_on_fb -> ShareUtils.repostToFacebook(
                BaseApp.ctx(),
                item.filePath!!
            )

            R.id.repost_on_ig -> ShareUtils.repostToInstagram(
                BaseApp.ctx(),
                item.filePath!!
            )
        }
        return true
    }

    private fun viewPicture(item: VideoTaskItem, adapterPosition: Int) {
        // The blocking Glide download runs on the computation scheduler, and the result is
        // handled on the main scheduler. On failure the exception is only recorded in Crashlytics
        // and no viewer opens.
        Observable.create<File> { emitter: ObservableEmitter<File> -> loadFileForEmitter(item, emitter) }
            .subscribeOn(Schedulers.computation())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                { resource: File ->
                    val intent =
                        Intent(BaseApp.ctx(), ImageViewerActivity::class.java)
                    intent.putExtra("com.drasavik.extra.path", resource.absolutePath)
                    intent.putExtra("com.drasavik.extra.position", adapterPosition)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BaseApp.ctx().startActivity(intent)
                },
                { throwable: Throwable ->
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
    }

    /**
     * Exceptions thrown here are raised inside Observable.create, which passes them to the onError
     * consumer in viewPicture.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun loadFileForEmitter(
        item: VideoTaskItem,
        emitter: ObservableEmitter<File>
    ) {
        // downloadOnly yields a File rather than a decoded image, and it uses the same path and
        // url signature as the thumbnail request in onBindViewHolder.
        val futureTarget = Glide.with(BaseApp.ctx())
            .downloadOnly()
            .load(item.filePath)
            .signature(ObjectKey(item.url!!))
            .submit()
        val resource = futureTarget.get() // blocks until the file is available
        // A single File is emitted, and that emission is what opens ImageViewerActivity.
        emitter.onNext(resource)
    }

    /**
     * Nothing is deleted unless the positive button is pressed.
     */
    private fun confirmDelete(view: View, item: VideoTaskItem) {
        AlertDialog.Builder(view.context)
            .setMessage(R.string.are_you_sure)
            .setTitle(R.string.delete_file)
            .setPositiveButton(
                R.string.yes_delete
            ) { dialog: DialogInterface, which: Int ->
                deleteMediaFile(
                    item,
                    dialog,
                    which
                )
            }
            .setNegativeButton(
                R.string.no_delete
            ) { dialog: DialogInterface, which: Int ->
                onDialogCancel(
                    dialog,
                    which
                )
            }
            .show()
    }

    /**
     * The negative button only closes the dialog, which AlertDialog does by default for its
     * buttons.
     */
    private fun onDialogCancel(dialog: DialogInterface, which: Int) {
    }

    /**
     * The record is removed through deleteVideoTask whether or not the file deletion succeeded, because
     * File.delete reports failure only through its return value.
     */
    private fun deleteMediaFile(media: VideoTaskItem, dialog: DialogInterface, which: Int) {
        // When filePath is null only the task record is removed.
        if (null != media.filePath) {
            File(media.filePath).delete()
        }
        VideoDownloadManager.getInstance().deleteVideoTask(media, true)
    }

    /**
     * The extras carry the file Uri, title, raw path and position. LadderInterstitialAd.showAd
     * receives the intent and the hosting Activity, and the cast throws if the row's context is
     * not an Activity.
     */
    private fun openPlayer(holder: MediaViewHolder, media: VideoTaskItem, position: Int) {
        val intent = Intent(BaseApp.ctx(), PlayerActivity::class.java)
        intent.putExtra(
            "com.drasavik.extra.uri",
            Uri.fromFile(File(media.filePath))
        )
        intent.putExtra("com.drasavik.extra.title", media.title)
        intent.putExtra("com.drasavik.extra.path", media.filePath)
        intent.putExtra("com.drasavik.extra.position", position)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        LadderInterstitialAd.showAd(
            ResourceConfig.hostList,
            intent, (holder.itemView.context as Activity)
        )
    }

    companion object {
        /**
         * An empty or null path is never treated as new.
         */
        fun isNewMedia(item: VideoTaskItem): Boolean {
            if (TextUtils.isEmpty(item.filePath)) {
                return false
            }

            val videoPath: String = item.filePath
            return isNewVersion(videoPath)
        }

        private fun isNewVersion(videoPath: String): Boolean {
            val sp = BaseApp.ctx()
                .getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE)
            val uri = "file://$videoPath"
            val duration = sp.getLong("newVersion:$uri", -1)
            // Only a missing key counts as new, because getLong then returns the -1 default; any
            // stored value, even 0, marks the file as seen.
            return duration == -1L
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MediaViewHolder {
        // The row is inflated with attachToParent false, because RecyclerView attaches the view
        // itself.
        val binding = ItemMediaBinding.inflate(inflater, parent, false)
        return MediaViewHolder(binding)
    }

    class MediaViewHolder(val binding: ItemMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This holds the layout listener added by addBadge, or null when the row has no badge.
         */
        var badgeLayoutListener: View.OnLayoutChangeListener? = null
        fun updateStatus(holder: MediaViewHolder, item: VideoTaskItem) {
            // The item's percent is divided by 100 before it is passed to setProgress.
            val percent = item.percent / 100
            val state = item.state
            var progress: String? = null
            var iconIndex = 0
            var showResume = false
            var showPause = false
            var show = View.VISIBLE
            // States -1, 1 and 2 show a pending label and state 3 shows the downloaded size and
            // percent; both get the pause icon. States 6, 7 and 10 show size and percent with the
            // play icon. State 9 shows a checking label with speed, and state 11 shows the file
            // size; both get the share icon and hide the progress view.
            when (state) {
                -1, 1, 2 -> {
                    progress = BaseApp.ctx().getString(R.string.pending)
                    iconIndex = R.drawable.ic_pause_circle_outline_white_24px
                    if (iconIndex == 0) {
                        iconIndex = R.drawable.ic_play_circle_outline_white_24px
                    }
                    showPause = true
                    showResume = true
                }

                3 -> {
                    iconIndex = R.drawable.ic_pause_circle_outline_white_24px
                    if (iconIndex == 0) {
                        iconIndex = R.drawable.ic_play_circle_outline_white_24px
                    }
                    // The text has the form "<downloaded size> / <percent>", using the item's own
                    // preformatted strings.
                    progress = item.formattedDownloadSize + " / " + item.formattedPercent
                    showPause = true
                    showResume = true
                }

                6, 7, 10 -> {
                    iconIndex = R.drawable.ic_play_circle_outline_white_24px
                    progress = item.formattedDownloadSize + " / " + item.formattedPercent
                    showPause = true
                }

                9 -> {
                    iconIndex = R.drawable.ic_share_white_24px
                    progress = BaseApp.ctx().getString(R.string.checking) +
                            " / " + DownloadUtils.formatSpeed(item.speed.toLong())
                    // INVISIBLE hides the progress view but keeps its space in the layout.
                    show = View.INVISIBLE
                }

                11 -> {
                    iconIndex = R.drawable.ic_share_white_24px
                    show = View.INVISIBLE
                    // The size is read from disk at every bind, and File.length returns 0 if the
                    // file is missing.
                    progress = formatFileSize(File(item.filePath).length())
                }

                else -> {}
            }
            holder.binding.progressView.visibility = show
            holder.binding.progressView.setProgress(percent)
            // For states no branch matches, progress stays null and the status text is cleared.
            holder.binding.statusText.text = progress
            // When no branch set an icon, the button keeps whatever image the previous bind left
            // on it.
            if (iconIndex != 0) {
                holder.binding.actionButton.setImageResource(iconIndex)
            }
            // For states -1, 1, 2 and 3 both flags are set, so pause() runs first and resume()
            // right after it; states 6, 7 and 10 only call pause().
            if (showPause) {
                holder.binding.progressView.pause()
            }
            if (showResume) {
                holder.binding.progressView.resume()
            }
        }
    }
}
