/*
 * List item binder that shows each string as a full-width black TextView, 20sp in size with 16dp
 * of left padding. The view is built in code, not inflated. Binding sets the text and tags the
 * view with its adapter position under R.id.position.
 */
package com.app.core

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavik.lib_history.R
import me.drakeet.multitype.ItemViewBinder

class TextItemBinder : ItemViewBinder<String, TextItemBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

     override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TextItemBinder.ViewHolder {
        return ViewHolder(TextView(parent.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(Color.BLACK)
            setPadding(DensityUtils.dpToPx(16f), 0, 0, 0)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }


    override fun onBindViewHolder(
        holder: TextItemBinder.ViewHolder,
        item: String
    ) {
        (holder.itemView as TextView).text = item
        // adapterPosition may be -1, RecyclerView.NO_POSITION, while the adapter has pending
        // updates, so the tag can hold -1.
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
    }
}
