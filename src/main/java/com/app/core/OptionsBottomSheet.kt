/*
 * Bottom-sheet dialog offering a download button, a second entry that triggers the same action,
 * and a quit option. The layout is inflated into a binding in onCreateView and wired in
 * onActivityCreated, which runs later, so the lateinit binding is set by then. Back and quit both
 * finish the host activity rather than just closing the sheet. After every layout pass the sheet
 * is forced to its expanded state.
 */
package com.app.core

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drasavik.instagram.video.downloader.R

class OptionsBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: QuitDialogBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Opens the store page for the package name held by RemoteConfigManager, then dismisses
        // without requiring saved state.
        binding.buttonDownload.setOnClickListener {
            AppLauncher.openStore(RemoteConfigManager.guideDownloadPackageName)
            dismissAllowingStateLoss()
        }
        // Delegates to the download button, so both entries behave identically.
        binding.videoDownloader.setOnClickListener {
            binding.buttonDownload.performClick()
        }
        // Returning true consumes the back key, so the dialog's default dismiss never runs.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity?.finish()
                true
            }
            else {
                false
            }
        }

        binding.tvQuit.setOnClickListener {
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QuitDialogBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires on every layout pass, keeping the sheet expanded; the !! below throws if the sheet
        // frame is not found.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            if (dialog == null) {
                return@addOnGlobalLayoutListener
            }
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {

    }

}
