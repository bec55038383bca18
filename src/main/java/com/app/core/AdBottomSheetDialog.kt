/*
 * Shows a native ad inside a bottom sheet that is forced to the expanded state, and finishes the
 * hosting activity when the user presses back or taps the close button. The EventBus subscription
 * is opened in onCreateView and closed in onDestroyView, so a RemoveAdEvent can clear the ad
 * container only while the view exists. onCreateView must run before onActivityCreated, because
 * the latter reads the binding.
 */
package com.app.core

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdBottomSheetDialog : BottomSheetDialogFragment() {
    private lateinit var binding: AdBottomSheetBinding

    companion object {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        AdDialogHelper.showNativeAdDialog(this, binding.lyCardAd)

        // Back consumes the key and finishes the whole activity instead of only dismissing the
        // sheet; every other key returns false and gets the default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity?.finish()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        binding.closeButton.setOnClickListener(this::onCloseClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventBus.getDefault().register(this)
        binding = AdBottomSheetBinding.inflate(layoutInflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAd(event: RemoveAdEvent) {
        // Ad views are removed only when containsAdId accepts the event's id against
        // ResourceConfig.allowedHosts; otherwise the ad stays.
        if (containsAdId(ResourceConfig.allowedHosts, event.adId)) {
            binding.lyCardAd.removeAllViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener stays registered, so the expanded state is reapplied on every global layout
        // pass of the view tree.
        view.viewTreeObserver.addOnGlobalLayoutListener { expandBottomSheet() }
    }

    private fun expandBottomSheet() {
        if (dialog == null) return
        // Looks up the material library's sheet container so its behavior can be driven; the !!
        // assumes the dialog is a BottomSheetDialog whose layout holds that id.
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }
}
