package com.app.core

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasavik.lib_parser.resources.bean.DetectedResource

/**
 * Grid of the media a page's script reported, each shown by its picture with a check box. Every
 * item starts checked; selection holds the positions the user unchecked.
 */
class ResourceAdapter(
    items: ArrayList<DetectedResource>,
    private val listener: SelectionListener
) : RecyclerView.Adapter<CheckableViewHolder>() {

    var items: ArrayList<DetectedResource> = items
        private set

    /**
     * Keyed by position, so it refers to the same rows after updateItems only while the new list
     * keeps the old order.
     */
    val selection = SparseBooleanArray()

    fun updateItems(newItems: ArrayList<DetectedResource>) {
        items = newItems
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableViewHolder {
        return CheckableViewHolder(ItemResourceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CheckableViewHolder, position: Int) {
        val resource = items[position]
        Glide.with(holder.imageView).load(resource.url).centerCrop().into(holder.imageView)
        // The play mark tells videos from pictures.
        if (MimeTypes.isVideo(resource.fileExtension)) {
            ViewUtils2.show(holder.secondaryImageView)
        } else {
            ViewUtils2.hide(holder.secondaryImageView)
        }
        // Cleared first, so setting isChecked on a recycled holder does not report a change.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selection.indexOfKey(position) < 0
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            if (isChecked) {
                selection.delete(adapterPosition)
            } else {
                selection.put(adapterPosition, true)
            }
            listener.onSelectionChanged(adapterPosition, isChecked)
        }
        holder.itemView.setOnClickListener { holder.checkBox.toggle() }
    }
}
