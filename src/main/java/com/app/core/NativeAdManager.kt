/*
 * Holds at most one loaded native ad and shows it inside an activity's native_ad_layout container.
 * loadAd requests an ad: a success destroys the previous ad, keeps the new one and posts
 * AdBurstDialogEvent(true), a failed load posts AdBurstDialogEvent(false), and a click posts
 * AdBurstDialogFinishEvent(false). showAd needs a successful load first; otherwise it just
 * finishes the activity. hideAd only makes the container and close button invisible and leaves the
 * ad and its view in place.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R
import com.drasavik.lib_base.base.IGBaseActivity

object NativeAdManager {

    private var loadedAd: NativeAd? = null

    private fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
        // Destroy the replaced ad before dropping the reference, because it can no longer be
        // shown.
        loadedAd?.destroy()
        loadedAd = unifiedNativeAd
        EventBusHelper.postEvent(AdBurstDialogEvent(true))
    }

    fun loadAd() {
        val builder = AdLoader.Builder(BaseApp.ctx(), ResourceConfig.downloadSource)
        builder.forNativeAd {
            onNativeAdLoaded(it)
        }
        // The listener handles only failures and clicks; a successful load arrives through the
        // forNativeAd callback above.
        val adLoader = builder.withAdListener(AdLoadListener()).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun showAd(activity: IGBaseActivity) {
        loadedAd?.also {
            val contentView = activity.window.decorView.findViewById<View>(R.id.content) as ViewGroup
            val nativeAdLayout = contentView.findViewById<View>(R.id.native_ad_layout) as ViewGroup
            val adView = LayoutInflater.from(activity).inflate(R.layout.layout_ad_native_dialog, nativeAdLayout, false) as NativeAdView

            // Asset views must be assigned to the NativeAdView before setNativeAd, so the SDK can
            // link each asset to its view.
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)

            (adView.headlineView as TextView).text = it.headline

            // A missing body or call to action becomes INVISIBLE and keeps its space in the
            // layout. A missing icon, below, becomes GONE and collapses.
            if (it.body == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = it.body
            }

            if (it.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = it.callToAction
            }

            if (it.icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(it.icon?.drawable)
                adView.iconView?.visibility = View.VISIBLE
            }

            // The media view's image child gets adjustViewBounds, and the view's height is capped
            // at 280dp after the first layout pass.
            adView.mediaView?.setOnHierarchyChangeListener(ImageAdjustListener())
            adView.mediaView?.viewTreeObserver?.addOnGlobalLayoutListener(MediaLayoutListener(adView))

            adView.setNativeAd(it)
            nativeAdLayout.addView(adView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            // Each lookup throws NullPointerException if the activity's layout lacks that view.
            ViewUtils2.show(contentView.findViewById(R.id.native_ad_layout)
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.View"))
            ViewUtils2.show(contentView.findViewById(R.id.close_button)
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.View"))

        } ?: activity.finish()
    }

    fun hideAd(activity: IGBaseActivity) {
        val contentView = activity.window.decorView.findViewById<View>(R.id.content) as ViewGroup
        ViewUtils2.makeInvisible(contentView.findViewById(R.id.native_ad_layout)
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.View"))
        ViewUtils2.makeInvisible(contentView.findViewById(R.id.close_button)
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.View"))
    }

    internal class MediaLayoutListener constructor(private val adView: NativeAdView) :
        ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Removes itself first so the cap runs only once. If dpToPx(280f) returned 840, a media
         * view 1000px tall would become 840px and a 600px one would stay as it is.
         */
        override fun onGlobalLayout() {
            adView.mediaView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            if ((adView.mediaView?.height ?: 0) >= DensityUtils.dpToPx(280f)) {
                val params = adView.mediaView?.layoutParams
                params?.height = DensityUtils.dpToPx(280f)
                adView.mediaView?.requestLayout()
            }
        }
    }

    internal class ImageAdjustListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            // adjustViewBounds lets the image keep its aspect ratio when resized; children that
            // are not images are left as added.
            if (child is ImageView) {
                child.adjustViewBounds = true
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {

        }

    }

    internal class AdLoadListener : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            // A click posts the finish event with false; callbacks other than click and failure
            // keep the base behaviour.
            EventBusHelper.postEvent(AdBurstDialogFinishEvent(false))
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            EventBusHelper.postEvent(AdBurstDialogEvent(false))
        }
    }

}
