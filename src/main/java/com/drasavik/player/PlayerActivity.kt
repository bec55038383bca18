/*
 * Plays one video full screen and offers save, share and delete actions depending on the extras in
 * the launching intent. onCreate reads the path, position, uri, title and source extras, decides
 * which buttons are visible, wires their listeners, and hands the decoded URL to the video view.
 * Delete removes the local file, returns position and path to the caller as RESULT_OK, and
 * finishes. The activity is registered on the default EventBus from onCreate until onDestroy,
 * reacting to fullscreen and ad-removal events, and it posts a PositionEvent from onPause.
 */
package com.drasavik.player

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import cn.brivevan.lib_player2.R
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.app.core.AdsStub
import com.app.core.DensityUtils
import com.app.core.EventBusHelper
import com.app.core.FullscreenEvent
import com.app.core.Logger3
import com.app.core.PlayerBinding
import com.app.core.PositionEvent
import com.app.core.RemoveAdEvent
import com.app.core.ResourceConfig
import com.app.core.ShareUtils
import com.app.core.ViewUtils2
import com.app.core.containsAdId
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.base.IGBaseActivity
import com.drasavik.lib_base.utils.copyFile
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerActivity : IGBaseActivity() {
    /**
     * Built from the path extra only when that extra is non-empty, otherwise null; null together
     * with position -1 hides the action menu.
     */
    private var file: File? = null
    private var transitionEnabled = false
    var paused = false
    private var filePath: String? = null
    private var videoUrl: String? = null
    private var title: String? = null
    /**
     * Position extra, -1 when unknown; it drives delete-button visibility, the delete result, and
     * whether onDestroy posts AdsStub.
     */
    private var position = -1
    /**
     * Time of the last back press that showed the double-tap toast, compared against a 2000 ms
     * window.
     */
    private var lastBackPressTime = 0L
    private lateinit var binding: PlayerBinding


    private fun createWhatsAppSaveListener(file: File?): View.OnClickListener {
        return View.OnClickListener { v ->
            saveToWhatsAppStatus(file, this, v)
        }
    }

    private fun saveToWhatsAppStatus(file: File?, context: Context, view: View?) {

        try {
            // The folder path ends with a slash so the file name is appended directly, e.g. a.mp4
            // becomes .../VideoDownloader/WhatsAppStatus/a.mp4.
            val path = (Environment.getExternalStorageDirectory().absolutePath
                    + "/VideoDownloader/WhatsAppStatus/") //NON-NLS
            // A missing file or a failed copy throws here and is caught below, so only a log line is
            // written.
            if (!copyFile(file!!, File(path + file.name))) throw IOException("copy failed")
            Toast.makeText(
                context,
                "This File is saved in /sdcard/VideoDownloader/WhatsAppStatus",
                Toast.LENGTH_SHORT
            ).show()

            // ask the media scanner to index the copied file
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Uses the same target path as the copy, so the scanner indexes the new copy and not
            // the source file.
            val contentUri = Uri.fromFile(File(path + file.name))
            intent.data = contentUri
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger3.instance.e(
                "GridView",
                "onClick: Error: " + e.message
            )
        }
    }


    private fun shareFile(context: Context, view: View) {
        // Does nothing when no local file was built from the path extra.
        val path = file?.absolutePath ?: return
        ShareUtils.share(context, path)
    }

    private fun shareFilePath(context: Context, view: View) {
        // Shares the raw path extra through the application context instead of the File object.
        ShareUtils.share(BaseApp.ctx(), filePath!!)
    }

    private fun createShareListener(): View.OnClickListener {
        return View.OnClickListener { v -> shareFilePath(this, v) }
    }

    /**
     * Deletes the local file if it exists, then returns position and path under the same keys
     * onCreate reads, so the caller can identify the removed item.
     */
    private fun digStash() {
        val intent = Intent()
        file?.let {
            if (it.exists()) {
                it.delete()
            }
        }
        intent.putExtra("com.drasavik.extra.position", position)
        intent.putExtra("com.drasavik.extra.path", filePath)
        // The result is set before finish() so it is delivered with the activity's closing.
        setResult(RESULT_OK, intent)
        finish()
    }


    private fun initPlaceholder() {

    }

    private fun createDeleteListener(): View.OnClickListener {
        return View.OnClickListener { v -> showDeleteDialog(this, v) }
    }

    /**
     * The negative button only dismisses; the positive one runs confirmDelete, which deletes the
     * file and closes the activity.
     */
    private fun showDeleteDialog(context: Context, view: View) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setMessage("Sure to Delete this Video?") //NON-NLS
            .setNegativeButton("Nope") { dialog, which -> dismissDialog(dialog, which) } //NON-NLS
            .setPositiveButton("Delete") { dialog, which -> confirmDelete(context, dialog, which) } //NON-NLS
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    private fun confirmDelete(context: Context, dialog: DialogInterface, id: Int) {
        digStash()
        Toast.makeText(context, "Video Deleted", Toast.LENGTH_SHORT).show() //NON-NLS
    }

    /**
     * Returns false when the press is handled here and true to let it proceed.
     */
    override fun onBaseBackPressed(): Boolean {

        // A visible pause ad absorbs the press and is removed instead of leaving.
        if (binding.videoView.pauseAdShown) {
            binding.videoView.removePauseAd()
            return false
        }

        // double click to exit while locking
        if (binding.videoView.lock) {
            val currentBackPressTime = System.currentTimeMillis()
            // Example: with lastBackPressTime 0, a press at 10000 shows the toast and records
            // 10000; a second press at 11500 is within 2000 ms and falls through to true; one at
            // 12500 would show the toast again.
            if (currentBackPressTime - lastBackPressTime >= 2000) {
                Toast.makeText(this, R.string.toast_double_taps_quit, Toast.LENGTH_SHORT)
                    .show()
                lastBackPressTime = currentBackPressTime
                return false
            }
        }

        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControllerShow(event: FullscreenEvent) {
        if (event.visible) {
            // Lifts the action menu by 100 dp while the controller is visible, and resets the
            // padding when it hides.
            binding.actionMenu.setPadding(0, 0, 0, DensityUtils.dp2px(100f))
        } else {
            binding.actionMenu.setPadding(0, 0, 0, 0)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        val helper = ImmersionBar.with(this)
        helper.statusBarDarkFont(true).init()
        transitionEnabled = intent.getBooleanExtra("TRANSITION", false)
        val bundle = intent.extras
        // Extras must be present; a launch without them throws here.
        filePath = bundle!!.getString("com.drasavik.extra.path")
        position = bundle.getInt("com.drasavik.extra.position", -1)
        val uri = bundle.getParcelable<Uri>("com.drasavik.extra.uri")
        // Empty when no uri was passed, otherwise URL-decoded as UTF-8, so %20 in the uri becomes
        // a space.
        videoUrl = if (uri == null) "" else URLDecoder.decode(
            uri.toString(),
            "utf-8"
        )
        title = bundle.getString("com.drasavik.extra.title")
        initPlaceholder()


        //for saving from whatsapp
        val from = bundle.getString("com.drasavik.extra.from")
        // Any source other than "whatsapp", including a missing one, hides the save button and the
        // action menu.
        if (from != "whatsapp") {
            binding.saveButton.visibility = View.GONE
            ViewUtils2.hide(binding.actionMenu)
        }
        if (!TextUtils.isEmpty(filePath)) {
            file = File(filePath!!)
        }


        // hide action menu if no properties present
        if (file == null && position == -1) {
            binding.actionMenu.visibility = View.GONE
        }

        // hide share button if video path is url
        if (videoUrl != null && !videoUrl!!.contains("file")) {
            binding.shareButton.visibility = View.GONE
        }

        // show deletion button if position is known
        if (position != -1) {
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.deleteButton.visibility = View.GONE
        }

        // Captures file as it is now; when it is null, the copy fails inside the try block and is
        // only logged.
        val downloadCallBack: View.OnClickListener = createWhatsAppSaveListener(file)
        binding.saveButton.setOnClickListener(downloadCallBack)

        val shareListener = createShareListener()
        binding.shareButton.setOnClickListener(shareListener)

        val deletionListener = createDeleteListener()
        binding.deleteButton.setOnClickListener(deletionListener)

        // Orientation is switched to full screen before the video is set up in full-screen mode.
        JZUtils.setRequestedOrientation(this, Jzvd.FULLSCREEN_ORIENTATION)
        binding.videoView.setUpVideo(videoUrl ?: "", title ?: "", Jzvd.SCREEN_FULLSCREEN)

        // This share control in the player layout shares through the File object, unlike
        // shareButton above, which uses the path extra.
        val shareButton = findViewById<ImageView>(R.id.player_video_share)!!
        shareButton.setOnClickListener { shareFile(this@PlayerActivity, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // AdsStub is posted only when no position was given.
        if (position < 0) {
            EventBusHelper.postEvent(AdsStub())
        }
    }


    override fun onPause() {
        super.onPause()
        paused = true
        binding.videoView?.pausePlayback()
        // Posted on every pause, including when position is -1.
        EventBusHelper.postEvent(PositionEvent(position))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAd(event: RemoveAdEvent) {
        // Removes the pause ad only when the event's ad id matches the blocked hosts
        // configuration.
        if (containsAdId(ResourceConfig.blockedHosts, event.adId)) {
            binding.videoView?.removePauseAd()
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
        binding.videoView?.resumePlayback()
    }


}
