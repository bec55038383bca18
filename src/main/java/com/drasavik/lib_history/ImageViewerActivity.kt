/*
 * Shows one image file full-screen by loading it with Glide into a PhotoView, with save and share
 * buttons over it. When the first bitmap arrives it is kept in the view's tag, and a PNG copy is
 * written on a background thread into a temp folder under the cache directory. Share works only
 * after that copy exists on disk, while save writes a separate timestamped PNG into `saveDir`
 * under the default download directory and asks the media scanner to index it. `writeBitmap` backs
 * both copies, and `onDestroy` deletes the temp copy.
 */
package com.drasavik.lib_history

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.github.chrisbanes.photoview.PhotoView
import com.github.clans.fab.FloatingActionButton
import com.gyf.immersionbar.ImmersionBar
import com.app.core.CloseableUtils
import com.app.core.DensityUtils
import com.app.core.EventBusHelper
import com.app.core.ImageBadgeStore
import com.app.core.Logger3
import com.app.core.PositionEvent
import com.app.core.ShareUtils
import com.app.core.ThreadUtils
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.utils.getDefaultDownloadFileDir
import java.io.File
import java.io.FileOutputStream

/**
 * Full-screen viewer for the single image named by the "com.drasavik.extra.path" extra. It
 * finishes at once when that extra is empty.
 */
class ImageViewerActivity : AppCompatActivity() {
    /**
     * Set in `onCreate` from the path extra, so `digStash` and the Glide callback may only run
     * after `onCreate` has passed the empty-path check.
     */
    var mediaFile: File? = null
    /**
     * Defaults to -1 when the caller passes no position, and is returned by `digStash` and posted
     * on every pause.
     */
    private var position = 0
    /**
     * Subfolder name appended to both the download path and the temp path.
     */
    private var saveDir: String? = null

    /**
     * Assigned as soon as `saveTempFile` starts, while `tempSaved` turns true only once the
     * background write has left a file, so sharing checks both.
     */
    private var tempFile: File? = null
    private var tempSaved = false

    companion object {
        const val EXTRA_SAVE_DIR = "com.drasavik.extra.save_dir"
        const val EXTRA_HIDE_SAVE = "com.drasavik.extra.hide_save"
        const val EXTRA_HIDE_BUTTON = "com.drasavik.extra.hide_button"
    }
    /**
     * Shares the temp PNG copy rather than the source file, and does nothing until that copy has
     * been written.
     */
    private fun shareImage(activity: ImageViewerActivity, v: View?) {
        activity.run {
            val temp = tempFile
            if (temp != null && tempSaved) {
                ShareUtils.shareFile(BaseApp.ctx(), temp.getAbsolutePath())
            }
        }
    }

    private fun downloadMediaItem(file: File): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            saveToDownloads(this@ImageViewerActivity, file, v)
        }
    }

    /**
     * Saving goes ahead only when the default download directory lies under external storage, e.g.
     * "/storage/emulated/0/Download" under "/storage/emulated/0", and otherwise only the
     * permission toast is shown.
     */
    private fun saveToDownloads(activity: ImageViewerActivity, file: File, v: View?) {
        try {
            val internal: String = getDefaultDownloadFileDir(activity)

            val storagepath = Environment.getExternalStorageDirectory().toString()

            if (internal.startsWith(storagepath)) {
                val s = "$internal/$saveDir/"

                ThreadUtils.runInBackground {
                    // Naming by current milliseconds keeps repeated saves from overwriting each
                    // other, e.g. 1700000000000.png.
                    val target = File(s + System.currentTimeMillis() + ".png")
                    writeBitmap(file, target)
                    // The scan runs only when the file exists, because `writeBitmap` deletes the
                    // target on any failure.
                    if (target.exists()) {
                        sendBroadcast(
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(target))
                        )
                    }
                }
                // Shown right away, while the background write may still be running.
                Toast.makeText(activity, "This File is saved in $internal/${saveDir!!}", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(activity,
                    R.string.ss_please_grant_storage_permission, Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            Logger3.error("GridView", "onClick: Error: " + throwable.message)
        }
    }

     /**
      * The target path is fixed and stored before the write starts, so the Glide callback's
      * `tempFile == null` check stops a second copy on later resource updates.
      */
     fun saveTempFile(file: File) {
        val dir = File(cacheDir, "temp").absolutePath
        val s = "$dir/$saveDir/"
        val target = File(s + System.currentTimeMillis() + ".png")
        ThreadUtils.runInBackground {
            writeBitmap(file, target)
            tempSaved = target.exists()
        }
        tempFile = target
    }

     fun writeBitmap(file: File, target: File) {
        var os: FileOutputStream? = null
        try {
            val parent = target.parentFile
            if (parent != null && !parent.exists()) {
                parent.mkdirs()
            }
            var bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
            // `decodeFile` returns null when the file cannot be decoded, so the bitmap tagged on
            // the photo view is used instead.
            if (bitmap == null) {
                // Fall back to the bitmap Glide already loaded into the view
                val imageView = findViewById<View>(R.id.photo)!!
                val drawable = imageView.tag
                if (drawable is Bitmap) {
                    bitmap = drawable
                }
            }

            os = FileOutputStream(target)
            // A false result from `compress` makes `check` throw, and a null bitmap makes `!!`
            // throw, so both paths reach the catch and delete the target.
            check(bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, os))
            os.flush()
        } catch (throwable: Throwable) {
            // Errors are printed and not rethrown; the target is removed so that it exists only
            // when written.
            throwable.printStackTrace()
            target.delete()
        } finally {
            CloseableUtils.closeQuietly(os)
        }
    }

     /**
      * Deletes the shown file and returns RESULT_OK with the position, so the caller can tell
      * which item was removed.
      */
     fun digStash() {
        if (mediaFile!!.exists()) {
            mediaFile!!.delete()
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("com.drasavik.extra.position", position))
        finish()
    }

     public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen is requested before the content view is set.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_image)
        val helper = ImmersionBar.with(this)
        // `statusBarAlpha(100 / 255f)` gives about 0.39.
        helper.reset()
            .statusBarDarkFont(true)
            .statusBarColorInt(Color.BLACK)
            .statusBarAlpha(100 / 255f)
            .init()
        val intent = intent
        val pathLayout = intent.getStringExtra("com.drasavik.extra.path")
        // `isEmpty` is true for both null and "", so either value closes the viewer.
        if (TextUtils.isEmpty(pathLayout)) {
            finish()
            return
        }
        position = intent.getIntExtra("com.drasavik.extra.position", -1)
        val hideSave = intent.getBooleanExtra(EXTRA_HIDE_SAVE, false)
        val hideSetButton = intent.getBooleanExtra(EXTRA_HIDE_BUTTON, false)
        saveDir = intent.getStringExtra(EXTRA_SAVE_DIR)
        mediaFile = File(pathLayout!!)
        // Once marked, `shouldShowBadge` in BadgeUtils no longer badges this image.
        ImageBadgeStore.markPathViewed(pathLayout)

        val photoView = this@ImageViewerActivity.findViewById<PhotoView>(R.id.photo)!!
        val save = this@ImageViewerActivity.findViewById<FloatingActionButton>(R.id.save)!!
        val share = this@ImageViewerActivity.findViewById<FloatingActionButton>(R.id.share)!!

        if (hideSave) {
            save.visibility = View.GONE
        } else {
            save.visibility = View.VISIBLE
        }
        val file = mediaFile!!
        save.setOnClickListener(downloadMediaItem(file))
        share.setOnClickListener { shareImage(this@ImageViewerActivity, it) }

        Glide.with(this)
            .asBitmap()
            .load(pathLayout)
            .into(object : BitmapImageViewTarget(photoView) {
                override fun setResource(resource: Bitmap?) {
                    super.setResource(resource)

                    // The tag is the fallback bitmap source for `writeBitmap`.
                    photoView.setTag(resource)
                    if (resource != null && tempFile == null) {
                        saveTempFile(mediaFile!!)
                    }
                }
            })

        val menu = this@ImageViewerActivity.findViewById<View>(R.id.menu)!!
        if (hideSetButton) {
            menu.visibility = View.GONE
        }

        // Adds the navigation bar height to the menu's bottom margin, so the buttons sit above
        // that bar.
        if (ImmersionBar.hasNavigationBar(this)) {
            val lp = menu.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(
                lp.leftMargin, lp.topMargin,
                lp.rightMargin, lp.bottomMargin + DensityUtils.getNavigationBarHeight(this)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The temp copy is deleted off the main thread.
        ThreadUtils.runInBackground { tempFile?.delete() }
    }

    /**
     * Returns true for every item, including ones other than home.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, not only when the viewer closes.
        EventBusHelper.postEvent(PositionEvent(position))
    }
}
