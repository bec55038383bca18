/*
 * Shows a bottom sheet that lists detected resources in a three-column grid and queues the kept
 * ones for download. The resource list and origin URL arrive as fragment arguments, and later
 * DetectedResourcesEvent posts replace the list and the bridge. Selection changes in the adapter
 * refresh the count label and the download button through updateSelectionCount. Pressing download
 * turns each kept item into a MediaEntity via saveDetectedResource and then dismisses the sheet.
 */
package com.app.core

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.widgt.divider.IGDividerItemDecoration
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.R.color
import com.drasavik.lib_parser.R.drawable
import com.drasavik.lib_parser.R.string
import com.drasavik.lib_parser.resources.bean.DetectedResource
import com.drasavik.lib_parser.rob.RobBridge
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager
import com.liulishuo.filedownloader.util.FileDownloadUtils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResourceDialogFragment : BottomSheetDialogFragment() {

    /**
     * Only the latest DetectedResourcesEvent sets this, and it stays null until one arrives, so
     * onDismiss may skip its call.
     */
    private var robBridge: RobBridge? = null
    private var adapter: ResourceAdapter? = null
    /**
     * Taken from the arguments and stored as the sourceUrl of each saved entity; when it is
     * absent, a fixed default URL is used instead.
     */
    private var originUrl: String? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This registers here and unregisters in onDestroyView, so both subscriber methods run
        // only while the view exists.
        EventBus.getDefault().register(this)

        binding = DialogResourceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindTouchBlocker()

        val resources = arguments?.getParcelableArrayList<DetectedResource>(ARG_DETECTED_RESOURCES)
        originUrl = arguments?.getString(ARG_ORIGIN_URL)

        // The arguments list must be present, or the !! throws; the shallow clone keeps the
        // adapter's list apart from the Bundle's list.
        val data = resources!!.clone() as ArrayList<DetectedResource>
        binding.selectedTitle.text = getString(string.selected_items, data.size.toString())
        adapter = ResourceAdapter(
            data,
            object : SelectionListener {
                override fun onSelectionChanged(position: Int, isSelected: Boolean) {
                    updateSelectionCount(adapter!!)
                }

            }
        )
        binding.resourceList.addItemDecoration(createItemDecoration())

        binding.resourceList.layoutManager = GridLayoutManager(activity, 3)
        binding.resourceList.adapter = adapter

        binding.downloadButton.setOnClickListener {
            val adapter = adapter!!
            val selection = adapter.selection
            val size = selection.size()
            // Positions present in selection are excluded from the download, so the number of kept
            // items is itemCount minus the selection size. Nothing happens when every item is in
            // the selection.
            if (size < adapter.itemCount) {
                val items = adapter.items
                // Example: with four items and selection keys 1 and 3, items 0 and 2 are saved.
                val pairs = items.mapIndexedNotNull { index, pair -> if (selection.indexOfKey(index) < 0) pair else null }
                for (pair in pairs) {
                    saveDetectedResource(pair)
                    EventBus.getDefault().post(EmptyHolder())
                }
                ToastUtils.showShortToast(string.start_download)
                dismiss()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerLoaded(event: BannerLoadedEvent) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expand the sheet fully once the dialog has been laid out
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // The listener stays attached and runs on every layout pass, so each pass forces the
            // sheet back to expanded; it does nothing once the dialog is gone.
            if (dialog == null) return@addOnGlobalLayoutListener
            val bottomSheet =
                (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After dismissal this tells the bridge from the latest event to disable posting events;
        // nothing happens if no event has arrived.
        robBridge?.setDisablePostEvent(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoRobClicked(event: DetectedResourcesEvent) {
        robBridge = event.robBridge
        // Cloning gives the adapter its own list; the whole grid is then refreshed and recounted,
        // since any item may have changed.
        val clone = event.resources.clone() as ArrayList<DetectedResource>
        adapter?.run {
            updateItems(clone)
            notifyDataSetChanged()
            updateSelectionCount(this)
        }
    }

    private fun saveDetectedResource(resource: DetectedResource) {
        val mediaEntity = MediaEntity()
        mediaEntity.url = resource.url
        mediaEntity.title = resource.fileName
        mediaEntity.mediaType = MimeTypes.typeOfUrl(resource.url)
        mediaEntity.timestamp = System.currentTimeMillis()
        // The file goes into the download directory under the resource's file name. downloadId is
        // derived from the URL and this path, so the path must be set before the id.
        mediaEntity.path = File(
            FileNameHelper.getDownloadDir(BaseApp.ctx()),
            resource.fileName
        ).absolutePath
        mediaEntity.downloadId = FileDownloadUtils.generateId(resource.url, mediaEntity.path)
        mediaEntity.source = resource.fileExtension
        mediaEntity.sourceColor = Preferences.getColor(
            BaseApp.ctx(),
            com.drasavik.lib_parser.R.color.background_instagram
        )
        mediaEntity.sourceUrl = originUrl ?: "https://www.instagram.com"
        // The extension tag is attached only when downloadMedia reports that the entity was added.
        val added = ParserManager.downloadMedia(mediaEntity)
        if (added) MediaExtManager.putExt(mediaEntity, "js-instagram")
    }

    private fun updateSelectionCount(adapter: ResourceAdapter) {
        // Example: five items with two selection keys show 3. At 0 the button gets a plain color
        // background; otherwise it gets the download drawable.
        val count = adapter.items.size - adapter.selection.size()
        binding.selectedTitle.text = getString(string.selected_items, count.toString())
        if (count == 0) {
            binding.downloadButton.setBackgroundColor(resources.getColor(color.B080_4c))
        } else {
            binding.downloadButton.setBackgroundResource(drawable.resource_detected_download_background)
        }
    }

    /**
     * 拦截内部点击事件，不让底层事件响应
     */
    private fun bindTouchBlocker() {
        // Returning true consumes every touch on the title view.
        binding.selectedTitle.setOnTouchListener { v, event ->
            true
        }
    }

    private lateinit var binding: DialogResourceBinding

    private fun createItemDecoration(): ResourceItemDecoration {
        return ResourceItemDecoration(requireActivity())
    }

    /**
     * Sets the spacing for the three-column grid. Columns 0, 1 and 2 get 6+0, 3+3 and 0+6
     * horizontal units, so each cell gives up 6 and all columns keep equal width. Every item gets
     * 9 units below it.
     */
    class ResourceItemDecoration(activity: FragmentActivity) :
        IGDividerItemDecoration(activity) {

        private var divider: CmQuad? = null

        override fun getDivider(itemPosition: Int): CmQuad? {
            when (itemPosition % 3) {
                0 -> {
                    divider = DividerBuilder()
                        .right(true, 0x00000000, 6f, 0f, 0f)
                        .bottom(true, 0x00000000, 9f, 0f, 0f)
                        .build()
                }
                1 -> {
                    divider = DividerBuilder()
                        .left(true, 0x00000000, 3f, 0f, 0f)
                        .right(true, 0x00000000, 3f, 0f, 0f)
                        .bottom(true, 0x00000000, 9f, 0f, 0f)
                        .build()
                }
                2 -> {
                    divider = DividerBuilder()
                        .left(true, 0x00000000, 6f, 0f, 0f)
                        .bottom(true, 0x00000000, 9f, 0f, 0f)
                        .build()
                }
            }
            // Items of the first row also get a top spacing
            if (itemPosition < 3) {
                // Example: positions 0, 1 and 2 get this top spacing, while position 3 starts the
                // second row and does not.
                divider?.second = BitmapSource(true, 0x00000000, 9f, 0f, 0f)
            }
            return divider
        }
    }

    companion object {
        /**
         * These are argument keys: the first holds the DetectedResource list and the second holds
         * the origin URL.
         */
        const val ARG_DETECTED_RESOURCES = "com.drasavik.extra.rob"
        const val ARG_ORIGIN_URL = "com.drasavik.extra.origin_url"
    }
}
