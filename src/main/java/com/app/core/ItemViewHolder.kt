/*
 * Exposes a list row's thumbnail, title, duration and radio-button views from the binding; each !!
 * makes a missing view throw when the holder is constructed.
 */
package com.app.core

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.radiobutton.MaterialRadioButton

class ItemViewHolder(private val binding: PreviewItemBinding) : RecyclerView.ViewHolder(binding.rootView) {

    val thumbnail: ImageView = binding.downloaded!!
    val title: TextView = binding.fileName!!
    val duration: TextView = binding.size!!
    val radioButton: MaterialRadioButton = binding.selected!!
}
