/*
 * Holds four views taken from a binding for one RecyclerView row.
 */
package com.app.core

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class DetectedResourceViewHolder(private val binding: ResourceDetectedItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each !! throws at construction when the binding lacks that view.
     */
    val titleView: TextView = binding.quality!!
    val subtitleView: TextView = binding.size!!
    val checkBox: CheckBox = binding.checkbox!!
    val iconView: ImageView = binding.downloadedIcon!!
}
