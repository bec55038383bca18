/*
 * Binds parsing-history entities to list rows that show the title, url, status and time, with a
 * spinning retry icon while the status is 1 or 2. Each bound row stores its entity in the item
 * view's tag and registers the holder as an observer of that entity, so later updates can refresh
 * the status text and the animation. A row's overflow menu offers deletion behind a confirmation
 * dialog or posts the entity's url as a MediaLink event. The retry icon restarts parsing through
 * ParserManager.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.drasavik.lib_history.R
import com.drasavik.lib_parser.ParserManager
import com.drasavik.lib_parser.room.entity.ParsingEntity
import me.drakeet.multitype.ItemViewBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryAdapter : ItemViewBinder<ParsingEntity, HistoryAdapter.HistoryViewHolder>() {

  /**
   * Shared by all rows and formats only the time of day, so entries from different days show no
   * date.
   */
  private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

  class HistoryViewHolder(val binding: ParsingItemBinding) :
      RecyclerView.ViewHolder(binding.root), IntValueHolder {

    init {
      ButterKnife.bind(this, itemView)
    }

    // Setting this refreshes the status text from the tagged entity and reruns updateRotation with
    // the new value. Reading it returns the tagged entity's mediaType. Both cast the tag, so
    // onBindViewHolder must have run first.
    override var tempValue: Int
      set(value) {
        val entity = itemView.tag as ParsingEntity
        binding.status.text = entity.statusText
        updateRotation(value)
      }
      get() {
        return (itemView.tag as ParsingEntity).mediaType
      }

    fun updateRotation(status: Int) {
      // Status 1 or 2 starts the rotate animation unless one is already running, meaning it is
      // present, has started and has not ended. Any other status, such as 3, cancels an existing
      // animation.
      if (status != 1 && status != 2) {
        if (binding.retryIcon.animation != null) {
          binding.retryIcon.animation.cancel()
        }
      } else {
        if (binding.retryIcon.animation != null) {
          if (binding.retryIcon.animation.hasEnded() || !binding.retryIcon.animation.hasStarted()) {
            binding.retryIcon.startAnimation(
                AnimationUtils.loadAnimation(binding.retryIcon.context, R.anim.rotate))
          }
        } else {
          binding.retryIcon.startAnimation(
              AnimationUtils.loadAnimation(binding.retryIcon.context, R.anim.rotate))
        }
      }
    }
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HistoryViewHolder {

    return HistoryViewHolder(ParsingItemBinding.inflate(inflater, parent, false))
  }

  override fun onBindViewHolder(holder: HistoryViewHolder, item: ParsingEntity) {

    holder.binding.source.text = item.title
    holder.binding.source.setBackgroundColor(item.progress)
    holder.binding.title.text = item.url
    holder.binding.status.text = item.statusText
    holder.binding.time.text = dateFormat.format(Date(item.timestamp))
    (holder.itemView.tag as? ParsingEntity)?.removeObserver(holder)
    holder.itemView.tag = item
    item.addObserver(holder)
    holder.itemView.setTag(R.id.position, holder.adapterPosition)
    holder.binding.moreIcon.setOnClickListener {
      val popup = PopupMenuHelper(it.context, holder.binding.moreIcon)
      popup.inflate(R.menu.menu_download_paring)

      popup.setOnMenuItemClickListener {
        if (it.itemId == R.id.delete) {
          showDeleteDialog(holder.binding.moreIcon, item)
        } else if (it.itemId == R.id.visit_site) {
          EventBusHelper.postEvent(MediaLink(item.url))
        }
        true
      }
      val popupMenu = popup.menu as androidx.appcompat.view.menu.MenuBuilder
      val menuPopup = androidx.appcompat.view.menu.MenuPopupHelper(
          holder.binding.moreIcon.context,
          popupMenu, holder.binding.moreIcon)
      menuPopup.setForceShowIcon(true)
      menuPopup.show()
    }
    holder.updateRotation(item.status)

    holder.binding.retryIcon.setOnClickListener {
      ParserManager.startParsing(item)
    }
  }

  private fun showDeleteDialog(view: View, entity: ParsingEntity) {
    AlertDialog.Builder(view.context)
        .setMessage(R.string.are_you_sure)
        .setTitle(R.string.delete_file)
        .setPositiveButton(R.string.yes_delete) { _, _ ->
          ParserManager.deleteEntity(entity)
        }
        .setNegativeButton(R.string.no_delete) { _, _ -> }
        .show()
  }
}
