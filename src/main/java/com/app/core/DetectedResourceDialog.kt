/*
 * Bottom sheet that lists the media resources detected for one origin page and lets the user pick
 * some to download. The origin URL comes from the fragment arguments. It keys both the
 * ResourceManager cache read at setup and the filtering of EventBus events, which refresh the list
 * while the sheet is open. On download, m3u8 entries go to VideoDownloadManager, other entries
 * become MediaEntity records passed to ParserManager, and each handled entry is removed from the
 * cached list. EventBus registration happens in onCreateView and is undone in onDestroyView, so
 * the subscriber methods run only while the view exists.
 */
package com.app.core

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jeffmony.downloader.VideoDownloadManager
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.widgt.CustomDialog
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.resources.ResourceManager
import com.drasavik.lib_parser.resources.bean.DetectedResource
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager
import com.liulishuo.filedownloader.util.FileDownloadUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class DetectedResourceDialog : BottomSheetDialogFragment() {

	/**
	 * Inflated in onCreateView; onActivityCreated and setupTouchBlocker read it, so they rely on
	 * onCreateView having run first.
	 */
	private lateinit var binding: ResourceDialogBinding
	/**
	 * List read from ResourceManager.detectedResourceCache for originUrl; removeResource deletes
	 * from it and onDownloadClicked checks its size to decide on EmptyListEvent.
	 */
	private var resources: MutableList<DetectedResource>? = null
	/**
	 * Stays null when the cache has no entries for originUrl, which also makes onResourceDetected
	 * ignore events.
	 */
	private var adapter: DetectedResourceAdapter? = null
	private var originUrl: String? = null

	/**
	 * An existing task in the map keyed by url means this resource was already queued, so the user
	 * gets a dialog instead of a second download; requireActivity would throw once the fragment is
	 * detached, hence the isAdded check.
	 */
	private fun startDownload(resource: DetectedResource) {
		val task = VideoDownloadManager.getInstance().getDownloadTaskMap()[resource.url]
		if (task != null) {
			if (!isAdded) return
			// State 11 means the task has already finished downloading
			val messageRes = if (task.state == 11) {
				R.string.video_is_downloaded
			} else {
				R.string.video_is_downloading
			}
			CustomDialog(requireActivity()).apply {
				show()
				setMessage(messageRes)
				setConfirmText(R.string.ok)
				setConfirmListener { view -> openTargetActivity(this, this@DetectedResourceDialog, view) }
				setCancelText(R.string.cancel)
				setCancelListener { view -> dismissCustomDialog(this, view) }
			}
		} else {
			VideoDownloadManager.getInstance().startDownload(VideoTaskItem(resource.url, resource.fileName))
			Analytics.logEvent("download_m3u8")
		}
	}

	private fun dismissCustomDialog(customDialog: CustomDialog, view: View) {
		customDialog.dismiss()
	}

	/**
	 * Returning true consumes every touch, so touches on the title view never reach the views
	 * beneath it.
	 */
	private fun consumeTouch(view: View, motionEvent: MotionEvent): Boolean = true

	override fun onActivityCreated(bundle: Bundle?) {
		super.onActivityCreated(bundle)
		setupTouchBlocker()

		// Throws if the arguments lack a String under KEY_ORIGIN_URL.
		originUrl = requireArguments().get(KEY_ORIGIN_URL) as String

		resources = ResourceManager.detectedResourceCache[originUrl!!]
		if (resources != null) {
			if (!resources!!.isEmpty()) {
				// The adapter gets its own copy, so later removals from resources do not change
				// the rows it shows.
				val list = ArrayList<DetectedResource>()
				list.addAll(resources!!)
				adapter = DetectedResourceAdapter(list)

				binding.resourceList.apply {
					addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
						setDrawable(getDrawable(activity, R.drawable.recycleview_divider)!!)
					})
					layoutManager = LinearLayoutManager(activity)
					adapter = this@DetectedResourceDialog.adapter
				}

				// With a single entry, the title and its divider are hidden.
				if (list.size == 1) {
					ViewUtils2.hide(binding.videoTitle)
					ViewUtils2.hide(binding.videoTitleDivider)
				}
			} else {
				// An empty or missing list closes the sheet at once.
				dismiss()
			}
		} else {
			dismiss()
		}

		binding.downloadButton.setOnClickListener { view -> onDownloadClicked(this, view) }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onBannerLoaded(bannerLoadedEvent: BannerLoadedEvent) {
	}

	override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
		EventBus.getDefault().register(this)
		binding = ResourceDialogBinding.inflate(layoutInflater, viewGroup, false)
		return binding.root
	}

	private fun onDownloadClicked(detectedResourceDialog: DetectedResourceDialog, view: View) {
		val selectedValues = detectedResourceDialog.adapter!!.getSelectedResources()
		if (selectedValues.isEmpty()) {
			Toast.makeText(detectedResourceDialog.activity, R.string.select_at_least_one, Toast.LENGTH_LONG).show()
			return
		}

		// Walks the selection from last to first: for selected [A, B], B is handled, then A, and
		// each is removed from resources by url once handled.
		var i = selectedValues.size
		while (i > 0) {
			val resource = selectedValues[i - 1]
			if (resource.isM3u8) {
				detectedResourceDialog.startDownload(resource)
			} else {
				detectedResourceDialog.saveMediaEntity(resource)
			}
			detectedResourceDialog.removeResource(resource)

			// Posted only when this removal left the cached list empty.
			if (detectedResourceDialog.resources!!.size == 0) {
				EventBus.getDefault().post(EmptyListEvent())
			}

			ToastUtils.showShortToast(R.string.start_download)
			EventBus.getDefault().post(EmptyHolder())
			i--
		}

		detectedResourceDialog.dismiss()
	}

	private fun openTargetActivity(customDialog: CustomDialog, detectedResourceDialog: DetectedResourceDialog, view: View) {
		customDialog.dismiss()
		val intent = Intent()
		// The target class name is read from BizObjectRegistry.deviceId; NEW_TASK is set because
		// the start goes through the view's context.
		intent.setClassName(view.context, BizObjectRegistry.deviceId!!)
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		view.context.startActivity(intent)
	}

	/**
	 * The file goes to the download directory under resource.fileName, and downloadId is computed
	 * from both the url and that path.
	 */
	private fun saveMediaEntity(resource: DetectedResource) {
		val mediaEntity = MediaEntity()
		mediaEntity.url = resource.url
		mediaEntity.title = resource.fileName
		mediaEntity.mediaType = MimeTypes.typeOfUrl(resource.url)
		mediaEntity.timestamp = System.currentTimeMillis()

		val application = BaseApp.ctx()
		mediaEntity.path = File(FileNameHelper.getDownloadDir(application), resource.fileName).getAbsolutePath()
		mediaEntity.downloadId = FileDownloadUtils.generateId(resource.url, mediaEntity.path)
		mediaEntity.source = resource.fileExtension
		mediaEntity.sourceColor = Preferences.getColor(application, R.color.background_mvp)
		mediaEntity.sourceUrl = originUrl

		// The ext tag, "webview-" plus a hash of originUrl, is stored only when downloadMedia
		// returns true.
		if (ParserManager.downloadMedia(mediaEntity)) {
			MediaExtManager.putExt(mediaEntity, "webview-" + UrlHashUtil.hashOf(originUrl))
		}
	}

	override fun onDestroyView() {
		EventBus.getDefault().unregister(this)
		super.onDestroyView()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onPreviewSizeFetched(resourceSizeFetchedEvent: ResourceSizeFetchedEvent) {
		// Events for other origin pages are ignored.
		if (resourceSizeFetchedEvent.targetUrl == originUrl) {
			adapter?.updatePreviewSizes()
			adapter?.notifyDataSetChanged()
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onResourceDetected(detectedResourceEvent: DetectedResourceEvent) {
		// Needs a built adapter, so events that arrive before setup, or after setup found an empty
		// cache, are dropped; the cache is then reread and copied into the adapter.
		if (detectedResourceEvent.originUrl == originUrl && adapter != null) {
			resources = ResourceManager.detectedResourceCache[originUrl!!]
			if (resources != null) {
				val list = ArrayList<DetectedResource>()
				list.addAll(resources!!)
				adapter?.setData(list)
				adapter?.notifyDataSetChanged()
			}
		}
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// The listener is never removed, so the sheet is set to state 3 on every global layout
		// pass.
		view.getViewTreeObserver().addOnGlobalLayoutListener {
			expandBottomSheet(this)
		}
	}

	private fun setupTouchBlocker() {
		binding.videoTitle.setOnTouchListener { view, motionEvent -> consumeTouch(view, motionEvent) }
	}

	/**
	 * Removes only the first entry whose url matches, and does nothing if none does.
	 */
	private fun removeResource(resource: DetectedResource) {
		val it = resources!!.iterator()
		while (true) {
			if (!it.hasNext()) {
				break
			}
			if (it.next().url == resource.url) {
				it.remove()
				break
			}
		}
	}

	private fun expandBottomSheet(detectedResourceDialog: DetectedResourceDialog) {
		// Without a dialog there is nothing to expand; the bottom sheet frame must exist, or the
		// !! throws.
		if (detectedResourceDialog.dialog == null) return
		val bottomSheet = (detectedResourceDialog.dialog as BottomSheetDialog)
			.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
		BottomSheetBehavior.from(bottomSheet).setState(3)
	}

	companion object Companion {
		private const val KEY_ORIGIN_URL = "com.drasavik.extra.origin_url"
	}
}
