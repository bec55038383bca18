/*
 * Shows a guide dialog whose OK button only dismisses it, and whose download button opens the
 * store entry named by RemoteConfigManager and then dismisses. The text view forwards its clicks
 * to the download button, so both share one path. The binding set in onCreateView is used in
 * onActivityCreated, so that order is required.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drasavik.instagram.video.downloader.R

class ResourceNotFoundDialog : DialogFragment() {
    private lateinit var binding: GuideDownloadBinding

    companion object {

    }

    override fun getTheme(): Int = R.style.ResourceNotFoundDialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.okButton.setOnClickListener(this::dismissDialog)
        binding.downloadButton.setOnClickListener(this::acceptAndDismiss)
        binding.videoDownloaderText.setOnClickListener(this::clickHiddenButton)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuideDownloadBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    private fun dismissDialog(view: View) {
        // Allowing state loss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun acceptAndDismiss(view: View) {
        AppLauncher.openStore(RemoteConfigManager.guideDownloadPackageName)
        dismissAllowingStateLoss()
    }

    private fun clickHiddenButton(view: View) {
        binding.downloadButton.performClick()
    }
}
