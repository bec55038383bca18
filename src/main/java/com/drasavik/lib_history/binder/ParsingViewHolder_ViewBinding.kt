/*
 * Links ParsingViewHolder's six view fields to views found by id in the row, and unbind clears
 * them again. The optional lookup leaves a field null instead of throwing when its id is missing
 * from the layout.
 */
package com.drasavik.lib_history.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.drasavik.lib_history.R

/**
 * The $ in the name matches the JVM name of the nested holder class plus _ViewBinding. That is the
 * class name ButterKnife.bind looks for, and it calls this constructor with the holder and its
 * view.
 */
class `ParsingViewBinder$ParsingViewHolder_ViewBinding`(private var holder: ParsingViewBinder.ParsingViewHolder?, view: View): Unbinder {
    init {
        holder!!.source  = Utils.findOptionalViewAsType(view, R.id.source, "field 'source'", TextView::class.java)
        holder!!.title  = Utils.findOptionalViewAsType(view, R.id.title, "field 'title'", TextView::class.java)
        holder!!.status = Utils.findOptionalViewAsType(view, R.id.status, "field 'status'", TextView::class.java)
        holder!!.time = Utils.findOptionalViewAsType(view, R.id.time, "field 'time'", TextView::class.java)
        holder!!.more = Utils.findOptionalViewAsType(view, R.id.more, "field 'more'", ImageView::class.java)
        holder!!.retry = Utils.findOptionalViewAsType(view, R.id.retry, "field 'retry'", ImageView::class.java)
    }

    /**
     * The holder reference is cleared first, so a second unbind finds it null and throws
     * IllegalStateException.
     */
    override fun unbind()  {
        holder?.let {
            holder = null
            it.source = null
            it.title = null
            it.status = null
            it.time = null
            it.more = null
            it.retry = null
        } ?: run {
            throw IllegalStateException("Bindings already cleared.")
        }

    }
}
