/*
 * Bottom-sheet dialog that previews the resources parsed from a source URL and starts a download
 * of the selected one. It reads the URL and a PreviewedResourcesSummary from its arguments, shows
 * the thumbnail, title and duration, and lists the resources through PreviewedResourceAdapter. The
 * download button builds a MediaEntity for the chosen resource and hands it to ParserManager. The
 * dialog registers with EventBus while its view exists, and redraws the list when a size-fetched
 * event arrives for its own URL. Like the options sheet, it forces itself to the expanded state
 * after each layout pass.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager
import com.liulishuo.filedownloader.util.FileDownloadUtils
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResourcePreviewDialog : BottomSheetDialogFragment() {

    private var originUrl: String? = null

    private lateinit var binding: PreviewSheetBinding

    private var adapter: PreviewedResourceAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both casts throw if the argument is missing, since null cannot be cast to a non-null
        // String or summary.
        originUrl = requireArguments().get("com.drasavik.extra.origin_url") as String
        val previewed = requireArguments().get("com.drasavik.extra.previewed") as PreviewedResourcesSummary
        Glide.with(BaseApp.ctx())
            .load(previewed.thumbnail)
            .centerCrop()
            .into(binding.thumbnail)
        adapter = PreviewedResourceAdapter(previewed, originUrl!!, this)
        // With nothing to choose from, the download button is hidden.
        if (adapter!!.filteredResources.isEmpty()) {
            binding.downloadButton.hide()
        }
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
            // Qualified because inside apply a bare adapter refers to the RecyclerView's own
            // property.
            adapter = this@ResourcePreviewDialog.adapter
        }
        binding.title.text = previewed.title
        binding.duration.text = previewed.duration
        binding.progressBar.hide()
        binding.downloadButton.setOnClickListener {
            val resource = adapter!!.selectedResource
            // With no selection the click does nothing and the sheet stays open.
            if (resource == null) {
            }
            else {
                val entity: MediaEntity = MediaEntity().apply {
                    url = resource.url
                    // For example, title "Clip" with quality "720p" gives "Clip-720p".
                    title = previewed.title + "-" + resource.quality
                    thumbnail = previewed.thumbnail
                    mediaType = 1
                    timestamp = System.currentTimeMillis()
                    path = File(
                        FileNameHelper.getStorageDir(BaseApp.ctx(), previewed.source),
                        FileNameHelper.buildFileNameFromUrl(resource.url, previewed.title)
                    ).absolutePath
                    // Derived from the URL and the path set just above, so path must be assigned
                    // first.
                    downloadId = FileDownloadUtils.generateId(resource.url, path)
                    source = previewed.source
                    sourceColor = Preferences.getColor(BaseApp.ctx(), previewed.color)
                    sourceUrl = originUrl!!
                }
                if (ParserManager.downloadMedia(entity)) {
                    // The extra is tagged "webview-" plus the source name, and the empty event is
                    // posted only when the download was accepted.
                    MediaExtManager.putExt(entity, "webview-" + previewed.source)
                    Toast.makeText(
                        BaseApp.ctx(),
                        com.drasavik.lib_parser.R.string.start_download,
                        Toast.LENGTH_SHORT
                    ).show()
                    EventBus.getDefault().post(EmptyHolder())
                }
                // Dismisses whether or not the download was accepted.
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the unregister in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this)
        binding = PreviewSheetBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener {
            if (dialog == null) {
                return@addOnGlobalLayoutListener
            }
            val bottomSheet = (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreviewSizeFetched(event: ResourceSizeFetchedEvent) {
        // Only events for this dialog's URL trigger a refresh; adapter may still be null before
        // onActivityCreated.
        if (event.targetUrl == originUrl) {
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {

    }

}
