/*
 * Shows a bottom sheet that lists supported sites as a grid of icon cells, four per row. Tapping a
 * cell posts a MediaLink event with that site's URL and dismisses the sheet. onCreateView inflates
 * the binding, and onActivityCreated runs after it to build the grid into the binding's container
 * and wire the close button. The binding field is lateinit, so onCreateView must set it before
 * onActivityCreated reads it.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasavik.lib_base.utils.AppUtils
import com.drasavik.lib_parser.R

import java.util.Locale

class SupportSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: NotSupportSiteDialogBinding

    /** Builds the rows of supported sites inside the layout_support_items view. */
    private fun buildSupportItems(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(activity)
        val supportView: View = inflater.inflate(R.layout.layout_support_items, parent, false)
        val supportItems = mutableListOf<SupportItem>()
        // Facebook and Instagram are added only when AppUtils.getLocationChecked() returns true.
        if (AppUtils.getLocationChecked()) {
            supportItems.add(
                SupportItem(
                    "Facebook", R.drawable.ic_facebook, "https://www.facebook.com/"
                )
            )
            supportItems.add(
                SupportItem(
                    "Instagram", R.drawable.ic_instagram, "https://www.instagram.com/"
                )
            )
        }

        supportItems.add(
            SupportItem(
                "Vimeo", R.drawable.ic_vimeo, "https://vimeo.com/watch"
            )
        )
        supportItems.add(
            SupportItem(
                "Pinterest", R.drawable.ic_pinterest, "https://www.pinterest.com/"
            )
        )
        supportItems.add(
            SupportItem(
                "BuzzVideo", R.drawable.ic_buzz, "https://www.buzzvideos.com/"
            )
        )

        // The last entry is "Others" when the default locale has a non-empty country and
        // ParserSupport.isEnabled() is true; otherwise it is "Google". Both entries open the same
        // URL.
        if (!"".equals(Locale.getDefault().country, ignoreCase = true) && ParserSupport.isEnabled()) {
            supportItems.add(
                SupportItem(
                    "Others", R.drawable.ic_others, "https://www.google.com/"
                )
            )
        } else {
            supportItems.add(
                SupportItem(
                    "Google", R.drawable.ic_google, "https://www.google.com/"
                )
            )
        }

        var row: ViewGroup? = null
        for (i in supportItems.indices) {
            // Every fourth item (indexes 0, 4, 8 and so on) starts a new row. The row is inflated
            // from layout_support_sites and appended to supportView before any cell is added to
            // it.
            if (i % 4 == 0) {
                row = inflater.inflate(R.layout.layout_support_sites, supportView as ViewGroup, false) as ViewGroup
                (supportView as ViewGroup).addView(row)
            }
            val supportItem = supportItems[i]
            val itemView: View? = inflater.inflate(R.layout.layout_support_site, row, false)
            itemView?.findViewById<ImageView>(R.id.supported_app_icon)?.setImageResource(supportItem.iconRes)
            itemView?.findViewById<TextView>(R.id.supported_app_name)?.text = supportItem.title
            itemView?.visibility = View.VISIBLE
            row?.addView(itemView)
            // The listener captures this iteration's supportItem, so each cell posts its own URL.
            itemView?.setOnClickListener { v ->
                EventBusHelper.postEvent(MediaLink(supportItem.url))
                dismiss()
            }
        }
        // Fill the last row with empty cells up to four
        for (i in 0 until 3 - (supportItems.size - 1) % 4) {
            // With 7 items, (7 - 1) % 4 is 2, so the loop adds 3 - 2 = 1 blank cell; with 8 items
            // it adds none. Blank cells are inflated from layout_support_site with no icon, text
            // or listener.
            val itemView = inflater.inflate(R.layout.layout_support_site, row, false)
            row?.addView(itemView)
        }
        return supportView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The grid uses the container as its layout parent while inflating and is then added to
        // that container.
        val supportView: View? = buildSupportItems(binding.supportedAppContainer)
        if (supportView != null) {
            binding.supportedAppContainer.addView(supportView)
        }
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = NotSupportSiteDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object
}
