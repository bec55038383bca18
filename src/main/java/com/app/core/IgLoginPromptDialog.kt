/*
 * Shows a login prompt dialog sized to 80% of the display width. Tapping its website button
 * dismisses it and opens an IGLoginDialogFragment tagged "login" that gets this dialog's
 * arguments, unless the fragment manager already holds one with that tag.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.aldenex.IGLoginDialogFragment
import com.drasavik.instagram.video.downloader.R

class IgLoginPromptDialog : DialogFragment() {
    override fun getTheme(): Int = R.style.IGNeedLoginDialogTheme

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val display = activity!!.windowManager.defaultDisplay
        dialog?.apply {
            val width = (display.width * .8).toInt()
            // Attributes are read, changed and written back so the new width applies; a 1080-pixel
            // display gives 864.
            window!!.apply {
                val params = attributes
                params.width = width
                attributes = params
            }
        }
        requireView().findViewById<View>(R.id.go_to_website)!!.setOnClickListener { onWebsiteClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_need_login_ig, container, false)
    }

    private fun onWebsiteClick(v: View) {
        dialog?.dismiss()

        val fm = fragmentManager!!
        val tag = "login"
        // Prevents stacking a second login dialog when one is already present.
        if (fm.findFragmentByTag(tag) == null) {
            IGLoginDialogFragment().apply {
                arguments = this@IgLoginPromptDialog.arguments
                show(this@IgLoginPromptDialog.fragmentManager!!, tag)
            }
        }
    }

    companion object
}
