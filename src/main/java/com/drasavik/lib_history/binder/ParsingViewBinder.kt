/*
 * Binds each ParsingEntity to a row in a RecyclerView list. Each row shows the entity's title,
 * URL, status text and time of day, plus a retry icon that spins while the status is 1 or 2. On
 * every bind, the holder stops observing the entity it showed before and starts observing the new
 * one, which is stored in itemView.tag. The tempValue accessors read that tag to refresh the
 * status label and the spin. The retry icon calls ParserManager.startParsing. The overflow menu
 * either posts a MediaLink for the URL or asks for confirmation before it calls
 * ParserManager.deleteEntity.
 */
package com.drasavik.lib_history.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.app.core.EventBusHelper
import com.app.core.IntValueHolder
import com.app.core.MediaLink
import com.drasavik.lib_history.R
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.ParsingEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.drakeet.multitype.ItemViewBinder

class ParsingViewBinder : ItemViewBinder<ParsingEntity, ParsingViewBinder.ParsingViewHolder>() {
    /**
     * One formatter per binder, so only the time of day is shown: a timestamp of 14:05:09 on any
     * date shows as "14:05:09".
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * The view fields stay null until ButterKnife.bind fills them, and the rest of the class
     * dereferences them with !!.
     */
    class ParsingViewHolder(itemView: View) :
            IntValueHolder,
            RecyclerView.ViewHolder(itemView) {
        @JvmField @BindView(R.id.source) var source: TextView? = null
        @JvmField @BindView(R.id.title) var title:TextView? = null
        @JvmField @BindView(R.id.status) var status:TextView? = null
        @JvmField @BindView(R.id.time) var time:TextView? = null
        @JvmField @BindView(R.id.more) var more : ImageView? = null
        @JvmField @BindView(R.id.retry) var retry : ImageView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        // Both accessors cast itemView.tag, so they throw if they are used before onBindViewHolder
        // has set it. The setter spins the icon from the status it is given but takes the label
        // from the entity's statusText. The getter returns mediaType, not a status.
        override var tempValue: Int
            set(status) {
                val entity = itemView.tag as ParsingEntity
                this.status!!.text = entity.statusText
                updateRetryAnimation(status)
            }
            get() {
                val entity = itemView.tag as ParsingEntity
                return entity.mediaType
            }

        // A new rotate animation starts only when none is attached, or when the attached one has
        // ended or not yet started. So if status 1 arrives twice, the second call leaves the
        // running spin alone instead of restarting it.
        fun updateRetryAnimation(status: Int) {
            // states 1 and 2 keep the retry icon spinning
            if (status == 1 || status == 2){
                retry!!.animation?.let {
                    if (it.hasEnded() || !it.hasStarted()) {
                        retry!!.startAnimation(AnimationUtils.loadAnimation(retry!!.context, R.anim.rotate))
                    }
                } ?: run {
                    retry!!.startAnimation(AnimationUtils.loadAnimation(retry!!.context, R.anim.rotate))
                }
            } else {
                // Cancel leaves the animation attached. The hasEnded check above then lets a later
                // status 1 or 2 load a fresh one.
                retry!!.animation?.cancel()
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ParsingViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = inflater.inflate(R.layout.item_parsing, parent, false)
        return ParsingViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "RestrictedApi")
    override fun onBindViewHolder(holder: ParsingViewHolder, item: ParsingEntity) {
        // The view named source shows the entity's title, and its background takes progress as a
        // colour int. The view named title shows the URL.
        holder.source!!.text = item.title
        holder.source!!.setBackgroundColor(item.progress)
        holder.title!!.text = item.url
        holder.status!!.text = item.statusText
        holder.time!!.text = timeFormat.format(Date(item.timestamp))
        // The tag must be set before the observer is added, because the tempValue accessors cast
        // it back to ParsingEntity.
        (holder.itemView.tag as? ParsingEntity)?.removeObserver(holder)
        holder.itemView.tag = item
        item.addObserver(holder)
        holder.itemView.setTag(R.id.position, holder.adapterPosition)
        // Listeners are replaced on every bind so that they capture the current item, not the one
        // from an earlier bind.
        holder.more!!.setOnClickListener { view ->
            showPopupMenu(holder, item, view)
        }
        // A recycled row may still carry the previous entity's spin, so the spin is synced to this
        // item's status.
        holder.updateRetryAnimation(item.status)
        holder.retry!!.setOnClickListener {
            retryParsing(item, it)
        }
    }

    private fun retryParsing(item: ParsingEntity, view: View) {
        ParserManager.startParsing(item)
    }

    private fun showPopupMenu(holder: ParsingViewHolder, item: ParsingEntity, view: View) {
        val context = view.context
        val popup = PopupMenu(context, holder.more!!)
        popup.inflate(R.menu.menu_download_paring)
        // Returning true consumes every click, including ids that match neither branch.
        popup.setOnMenuItemClickListener { menuItem: MenuItem ->
            val id = menuItem.itemId
            if (id == R.id.delete) {
                showDeleteConfirm(view, item)
            } else if (id == R.id.visit_site){
                EventBusHelper.postEvent(MediaLink(item.url))
            }
            true
        }
        // MenuPopupHelper is a restricted API, hence the suppression above; it is used so the
        // icons show. It shows the popup's own menu, so the listener set on the popup still gets
        // the clicks, and popup.show() is never called.
        val menuHelper = MenuPopupHelper(view.context, popup.menu as MenuBuilder, holder.more!!)
        menuHelper.setForceShowIcon(true) // show the menu items' icons
        menuHelper.show()
    }

    /**
     * The entity is deleted only on YES; NO just closes the dialog.
     */
    private fun showDeleteConfirm(view: View, entity: ParsingEntity) {
        AlertDialog.Builder(view.context)
            .setMessage("Are you sure?")
            .setTitle("Delete")
            .setPositiveButton("YES") { di,i ->
                ParserManager.deleteEntity(entity)
            }
            .setNegativeButton("NO") { di, i -> Unit }
            .show()
    }
}
