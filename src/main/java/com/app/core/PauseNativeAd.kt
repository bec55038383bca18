/*
 * Shows a cached native ad on a pause screen. hasAd reports whether an ad is cached under the
 * ResourceConfig.blockedHosts key and starts loading when none is. showNativeAd takes that same ad
 * and inflates the pause layout. It then binds headline, body, call-to-action and icon, caps the
 * media height after each layout pass, and adds the view to the container at 296dp wide. The close
 * button hides the inflated ad view.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R

object PauseNativeAd {

    private fun closeView(adContainer: View, btnClose: View) {
        // Hides the whole inflated ad view, not just the button that was clicked.
        ViewUtils2.hide(adContainer)
    }

    // Style 2 caps the media at a smaller height than the other styles.
    private fun adjustMediaHeight(style: Int, adView: NativeAdView) {
        if (style == 2) {
            // Media views are only shrunk, never enlarged: in style 1 a 320dp media view becomes
            // 280dp, while a 200dp one stays as it is.
            if ((adView.mediaView?.height ?: 0) >= DensityUtils.dp(150f)) {
                adView.mediaView?.layoutParams?.height = DensityUtils.dp(150f)
                adView.mediaView?.requestLayout()
            }
        } else {
            if ((adView.mediaView?.height ?: 0) >= DensityUtils.dp(280f)) {
                adView.mediaView?.layoutParams?.height = DensityUtils.dp(280f)
                adView.mediaView?.requestLayout()
            }
        }
    }

    fun hasAd(): Boolean {
        // A miss still returns false, but it triggers loadAll with the same key, so a later call
        // may find an ad.
        return (NativeAdLoader.getAd(ResourceConfig.blockedHosts) != null)
            .also {
                if (!it) {
                    val autoGAID = ResourceConfig.blockedHosts
                    NativeAdLoader.loadAll(autoGAID)
                }
            }
    }

    fun showNativeAd(container: ViewGroup, style: Int): Boolean {
        val nativeAd = NativeAdLoader.getAd(ResourceConfig.blockedHosts) ?: return false
        val adView = LayoutInflater.from(BaseApp.ctx()).inflate(
            R.layout.layout_ad_native_pause, container, false
        ).also { view ->
            (view.findViewById<View>(R.id.adView) as NativeAdView).also { root ->
                root.mediaView = root.findViewById(R.id.ad_media)
                root.headlineView = root.findViewById(R.id.ad_headline)
                root.bodyView = root.findViewById(R.id.ad_body)
                root.callToActionView = root.findViewById(R.id.ad_call_to_action)
                root.iconView = root.findViewById(R.id.ad_app_icon)

                (root.headlineView as TextView).text = nativeAd.headline
                if (nativeAd.body == null) {
                    // INVISIBLE keeps the body's space in the layout, while a missing icon below
                    // uses GONE and collapses its space.
                    root.bodyView?.visibility = View.INVISIBLE
                } else {
                    root.bodyView?.visibility = View.VISIBLE
                    (root.bodyView as TextView).text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    root.callToActionView?.visibility = View.INVISIBLE
                } else {
                    root.callToActionView?.visibility = View.VISIBLE
                    (root.callToActionView as TextView).text = nativeAd.callToAction

                }
                if (nativeAd.icon == null) {
                    root.iconView?.visibility = View.GONE
                } else {
                    (root.iconView as ImageView).setImageDrawable(
                        nativeAd.icon?.drawable
                    )
                    root.iconView?.visibility = View.VISIBLE
                }
                // Image children added to the media view get adjustViewBounds, so they keep their
                // aspect ratio when the height is capped.
                root.mediaView?.setOnHierarchyChangeListener(object :
                    ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                        }
                    }

                    override fun onChildViewRemoved(parent: View, child: View) {}
                })
                // This listener stays attached and reapplies the height cap on every global layout
                // pass.
                root.mediaView?.viewTreeObserver?.addOnGlobalLayoutListener {
                    adjustMediaHeight(style, root)
                }
                // The ad is attached only after all asset views are assigned above.
                root.nativeAd = nativeAd
            }
        }
        container.addView(
            adView, ViewGroup.LayoutParams(
                DensityUtils.dp(296f), ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The layout must contain close_button; otherwise this line throws.
        adView.findViewById<View>(R.id.close_button)!!.setOnClickListener {
            closeView(adView, it)
        }
        return true
    }

}
