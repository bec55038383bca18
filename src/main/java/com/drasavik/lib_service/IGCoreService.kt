/*
 * A service that cannot be bound and works only through a clipboard listener and EventBus
 * subscribers. It registers both in onCreate and removes them in onDestroy. Clipboard text that
 * ParserManager can parse from a supported source is queued as a ParsingEntity, and the activity
 * named by BizObjectRegistry.baseUrl is opened. Parsed browser media becomes a MediaEntity
 * download. Image events are fetched through Glide on an io thread and shown by
 * OpenImageViewerCallback. Video events launch the player activity.
 */
package com.drasavik.lib_service

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.app.core.BrowserImageEvent
import com.app.core.BrowserMediaParsedEvent
import com.app.core.ParserSupport
import com.app.core.BrowserVideoEvent
import com.app.core.BizObjectRegistry
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

class IGCoreService : Service() {
    /**
     * Kept in a field so onDestroy removes the same listener instance that was added; it is
     * lateinit, so onDestroy checks isInitialized first.
     */
    private lateinit var clipListener: ClipboardManager.OnPrimaryClipChangedListener


    /**
     * Wraps handleClipboardChange and passes the service itself as the Context used to start the
     * activity.
     */
    private fun createClipListener(clipboardManager: ClipboardManager): ClipboardManager.OnPrimaryClipChangedListener {
        return ClipboardManager.OnPrimaryClipChangedListener {
            handleClipboardChange(clipboardManager, this)
        }
    }

    /**
     * Returning null means no client can bind to this service.
     */
    override fun onBind(intent: Intent): IBinder? = null

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onBrowserMediaParsed(event: BrowserMediaParsedEvent) {
        // Runs on a background thread, since downloadMedia inserts the row before it queues the
        // download.
        val entity = MediaEntity.fromEvent(event)
        // Events whose mapped entity has no url are dropped without a download.
        if (entity.url != null) {
            ParserManager.downloadMedia(entity)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // this service and keep delivering events to it.
        EventBus.getDefault().register(this)

        val clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipListener = createClipListener(clipboardManager)
        // From here, each primary clip change runs handleClipboardChange until onDestroy removes
        // the listener.
        clipboardManager.addPrimaryClipChangedListener(clipListener)

    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        // Guards the case where onCreate did not get as far as assigning the listener.
        if (::clipListener.isInitialized) {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).removePrimaryClipChangedListener(
                clipListener
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewBrowserImage(event: BrowserImageEvent) {
        // Glide fetches the image into its cache off the main thread; the viewer then opens the
        // cached file.
        Observable.create<File> { emitter -> startImageDownload(event, emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OpenImageViewerCallback, RecordImageErrorCallback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewBrowserVideo(event: BrowserVideoEvent) {
        // The player is the activity the app registered under BizObjectRegistry.appKey.
        val intent = Intent()
        // appKey must be set before a video event arrives; if it is null, the !! throws on the
        // main thread.
        intent.setClassName(this, BizObjectRegistry.appKey!!)
        intent.putExtra("com.drasavik.extra.uri", Uri.parse(event.url))
        intent.putExtra("com.drasavik.extra.title", event.title)
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    companion object {

        /**
         * Fetches the event's image into Glide's cache and emits the cached file. Blocks, so it is
         * run on an io thread; a null event throws.
         */
        @JvmStatic
        fun startImageDownload(event: BrowserImageEvent?, emitter: ObservableEmitter<File>) {
            // submit().get() blocks until Glide has the file. A load failure throws from get, and
            // Observable.create passes that to onError.
            emitter.onNext(Glide.with(BaseApp.ctx()).downloadOnly().load(event!!.url).submit().get())
            emitter.onComplete()
        }

        private fun handleClipboardChange(clipboardManager: ClipboardManager, context: Context) {
            // Null or empty clipboard text ends here.
            if (TextUtils.isEmpty(clipboardManager.text)) {
                return
            }

            // get text from clipboard
            val data = clipboardManager.text.toString()
            // Only text that ParserManager accepts goes on to get a parser.
            if (ParserManager.isParsable(data, false)) {
                val parser = ParserManager.createParser(data)
                // createParser may return null; such text and any unsupported source are ignored.
                if (parser != null && ParserSupport.isSupportedSource(parser.getSourceName())) {
                    val download = ParsingEntity()
                    download.timestamp = System.currentTimeMillis()
                    download.title = parser.getSourceName()
                    // progress is set to the resolved color int of the parser's background color
                    // resource.
                    download.progress = ContextCompat.getColor(BaseApp.ctx(), parser.getBackgroundColor())
                    download.url = data

                    // Queued with the matching parser before the activity is started.
                    ParserManager.enqueue(parser, download)

                    val startIntent = Intent()
                    // Here baseUrl names an activity class; the !! throws if it was never set.
                    startIntent.setClassName(context, BizObjectRegistry.baseUrl!!)
                    startIntent.putExtra("com.drasavik.extra.url", data)
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(startIntent)
                }
            } else if (data.contains("http")) {
                if (data.contains("youtu")) {

                }
            }
        }
    }
}
