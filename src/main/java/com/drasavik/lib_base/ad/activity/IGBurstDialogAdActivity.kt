/*
 * Shows a native ad in a dialog-style screen and reacts to ad events posted on EventBus. onCreate
 * registers for events, sets orientation, inflates the layout, hides any ad already shown, then
 * asks NativeAdManager to load one. An AdBurstDialogEvent then shows the ad, while an
 * AdBurstDialogFinishEvent or the close button finishes the screen. Registering before loadAd lets
 * a load event posted during that call reach this activity.
 */
package com.drasavik.lib_base.ad.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.app.core.AdBurstDialogEvent
import com.app.core.AdBurstDialogFinishEvent
import com.app.core.NativeAdManager
import com.app.core.ParticleEmitter
import com.drasavik.lib_base.R
import com.drasavik.lib_base.base.IGImmersiveActivity
import com.drasavik.lib_base.databinding.ActivityAdBurstDialogBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IGBurstDialogAdActivity : IGImmersiveActivity() {

    private lateinit var binding: ActivityAdBurstDialogBinding

    private val particleSystem = ParticleEmitter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Only on API 26 is orientation left unspecified; every other level is fixed to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = ActivityAdBurstDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hide any stale ad first
        NativeAdManager.hideAd(this)

        NativeAdManager.loadAd()

        binding.closeButton.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // The ad view gets the same resume and pause calls as the activity.
        binding.commonNativeAdView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.commonNativeAdView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so EventBus stops holding this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeDialogAdClicked(event: AdBurstDialogFinishEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeDialogAdLoaded(event: AdBurstDialogEvent) {
        // After state is saved or while finishing, a late load event shows nothing.
        if (!supportFragmentManager.isStateSaved() && !isFinishing) {
            NativeAdManager.showAd(this)
        }
    }
}
