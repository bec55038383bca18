package com.drasavik.lib_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.core.BaseFragment
import com.app.core.HistoryFragmentBinding
import com.app.core.TextItemBinder
import com.app.core.VideoTaskItem
import com.drasavik.lib_base.utils.getDefaultDownloadFileDir
import com.drasavik.lib_history.binder.M3U8MediaViewBinder
import com.drasavik.lib_history.binder.MediaViewBinder
import com.drasavik.lib_history.binder.ParsingViewBinder
import com.drasavik.lib_history.binder.showBottomBadgeIfCan
import com.drasavik.lib_history.vm.DownloadTaskViewModel
import com.drasavik.lib_parser.room.entity.MediaEntity
import com.drasavik.lib_parser.room.entity.ParsingEntity
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The download page's list (fragment_history): section headers with the parsing, downloading and
 * finished rows under them, replaced whenever DownloadTaskViewModel posts a new list. The loading
 * view shows until the first list and the tutorial while the list is empty; the bar above names the
 * download folder until it is closed.
 */
class HistoryFragment : BaseFragment() {
    private val adapter = MultiTypeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = HistoryFragmentBinding.inflate(inflater, container, false)
        // Badges mark finished rows that were not opened yet.
        adapter.register(String::class.java, TextItemBinder())
        adapter.register(ParsingEntity::class.java, ParsingViewBinder())
        adapter.register(MediaEntity::class.java, MediaViewBinder(true))
        adapter.register(VideoTaskItem::class.java, M3U8MediaViewBinder(true))
        binding.historyList.layoutManager = LinearLayoutManager(inflater.context)
        binding.historyList.adapter = adapter

        binding.clearText.text = getDefaultDownloadFileDir(inflater.context)
        binding.iconView.setOnClickListener { binding.emptyLayout.visibility = View.GONE }
        binding.listContainer.visibility = View.VISIBLE

        val application = requireActivity().application
        val model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DownloadTaskViewModel(application) as T
        }).get(DownloadTaskViewModel::class.java)
        model.taskItems.observe(viewLifecycleOwner) { items ->
            binding.listContainer.visibility = View.GONE
            binding.footerLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            adapter.items = items
            adapter.notifyDataSetChanged()
            // The home screen's badge follows what the list now holds.
            showBottomBadgeIfCan()
        }
        return binding.root
    }
}
