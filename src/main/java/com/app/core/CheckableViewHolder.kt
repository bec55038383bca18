/*
 * Holds a list row inflated from an ItemResourceBinding and exposes its checkbox and two image
 * views, so an adapter can bind them without lookups.
 */
package com.app.core

import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class CheckableViewHolder(v: ItemResourceBinding) : RecyclerView.ViewHolder(v.root) {
    private val binding: ItemResourceBinding = v

    val checkBox: CheckBox = v.checkbox

    val imageView: ImageView = v.displayView

    val secondaryImageView: ImageView = v.videoTag
}
