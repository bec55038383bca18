/*
 * Lists every resource of a preview summary as selectable rows in a dialog. The init block filters
 * out resources whose url matches a downloaded media url, keeps only the rest in
 * filteredResources, and preselects the first of them. Binding shows a radio button for selectable
 * rows and a thumbnail for downloaded ones. The check listeners keep at most one bound radio
 * button checked and update selectedResource.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drasavik.lib_parser.R
import com.drasavik.lib_parser.download.DownloadManager
import com.drasavik.lib_parser.resources.bean.PreviewedResource
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary

internal class PreviewedResourceAdapter(
    private val summary: PreviewedResourcesSummary,
    private val originUrl: String,
    private var dialog: DialogFragment,
) : RecyclerView.Adapter<ItemViewHolder>() {

    val filteredResources = mutableListOf<PreviewedResource>()
    var selectedResource: PreviewedResource? = null
        /**
         * Stays null when every resource is already downloaded.
         */
        private set

    /**
     * The currently checked row's button, cleared when that view is rebound to another resource.
     */
    private var mSelectedRadioButton: RadioButton? = null
    private lateinit var binding: PreviewItemBinding

    init {
        val liveMediaList = summary.resources
        for (liveMedia in liveMediaList) {
            if (!isDownloaded(liveMedia)) {
                filteredResources += liveMedia
            }
        }

        if (filteredResources.isNotEmpty()) {
            selectedResource = filteredResources[0]
        }
    }

    override fun getItemCount(): Int {
        // Counts all resources, downloaded ones included, because those rows still show with a
        // thumbnail.
        return summary.resources.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
        val resource = summary.resources[position]

        holder.title.text = resource.quality
        holder.duration.text = resource.size

        // The old listener is detached before isChecked is set below; otherwise a recycled row's
        // listener would fire for another resource.
        holder.radioButton.setOnCheckedChangeListener(null)
        holder.itemView.setOnClickListener { view ->
            holder.radioButton.performClick()
        }

        // Recycled rows get their checked state from selectedResource rather than from the view's
        // old state.
        if (resource == selectedResource) {
            holder.radioButton.isChecked = true
            mSelectedRadioButton = holder.radioButton
        } else {
            holder.radioButton.isChecked = false
            if (mSelectedRadioButton == holder.radioButton) {
                mSelectedRadioButton = null
            }
        }

        holder.radioButton.setOnCheckedChangeListener { compoundButton, isCheck ->
            if (isCheck && filteredResources.contains(resource)) {
                mSelectedRadioButton?.isChecked = false
                mSelectedRadioButton = holder.radioButton
                selectedResource = resource
            }
        }


        if (!filteredResources.contains(resource)) {
            // Already downloaded: show the thumbnail instead of the selector
            ViewUtils2.show(holder.thumbnail)
            ViewUtils2.makeInvisible(holder.radioButton)
        } else {
            ViewUtils2.makeInvisible(holder.thumbnail)
            ViewUtils2.show(holder.radioButton)
        }

        holder.thumbnail.setOnClickListener { }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        binding = PreviewItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ItemViewHolder(binding)
    }

    /**
     * Compares the part of each url from its first slash onward, so urls that differ only before
     * that slash count as the same media.
     */
    private fun isDownloaded(resource: PreviewedResource): Boolean {
        for (downloadedList in DownloadManager.nameMediaMap.values) {
            for (downloadedMedia in downloadedList) {
                val path1 = downloadedMedia.url!!
                val downList = path1.substring(path1.indexOf("/"));
                val path2 = resource.url;
                val resList = path2.substring(path2.indexOf("/"));
                if (downList == resList) {
                    return true
                }
            }
        }
        return false
    }

}
