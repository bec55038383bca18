package com.app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drasavik.lib_parser.resources.bean.DetectedResource

/**
 * Rows of the media detected on a page: file name, size text and a check box, sorted by size.
 * Nothing is checked at first; checked rows are remembered by URL, so they survive setData and
 * re-sorting.
 */
class DetectedResourceAdapter(private var data: ArrayList<DetectedResource>) :
    RecyclerView.Adapter<DetectedResourceViewHolder>() {

    private val selectedUrls = mutableSetOf<String>()

    init {
        updatePreviewSizes()
    }

    fun setData(list: ArrayList<DetectedResource>) {
        data = list
        updatePreviewSizes()
    }

    /**
     * Checked resources in row order.
     */
    fun getSelectedResources(): List<DetectedResource> = data.filter { selectedUrls.contains(it.url) }

    /**
     * Re-sorts the rows after sizes arrived: largest first, m3u8 streams (Long.MAX_VALUE) on top
     * and those still loading (-1) last.
     */
    fun updatePreviewSizes() {
        data.sortByDescending { it.sizeLong }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectedResourceViewHolder {
        return DetectedResourceViewHolder(
            ResourceDetectedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: DetectedResourceViewHolder, position: Int) {
        val resource = data[position]
        holder.titleView.text = resource.fileName
        holder.subtitleView.text = resource.size
        // Cleared first, so setting isChecked on a recycled holder does not change the selection.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selectedUrls.contains(resource.url)
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedUrls.add(resource.url) else selectedUrls.remove(resource.url)
        }
        holder.itemView.setOnClickListener { holder.checkBox.toggle() }
    }
}
