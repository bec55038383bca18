/*
 * Builds a native-ad view from a layout, fills its asset views from a NativeAd and adds it to a
 * dialog container. inflateNativeAd returns false and leaves the container untouched when no ad is
 * given. Two listeners on the media view keep images at their aspect ratio and cap the view's
 * height at 280dp.
 */
package com.app.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.drasavik.lib_base.R

object NativeAdDialogBinder {


    @JvmStatic
    fun inflateNativeAd(
        fragment: Fragment,
        container: ViewGroup,
        nativeAd: NativeAd?
    ): Boolean {

        // A cache miss can be passed in directly, because nothing is inflated for a null ad.
        if (nativeAd == null) return false

        // attachToRoot is false because the view is added later with its own MATCH_PARENT
        // parameters, and the cast requires the layout's root to be a NativeAdView.
        val adView = fragment.layoutInflater.inflate(
            R.layout.layout_ad_native_dialog,
            container,
            false
        ) as NativeAdView

        // Bind the asset views
        adView.setMediaView(adView.findViewById(R.id.ad_media))
        // Each asset view is registered before setNativeAd, and the casts below assume that the
        // headline, body and call-to-action views are TextViews.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))

        // Headline
        (adView.headlineView as TextView).text =
            nativeAd.headline

        // Body
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon uses GONE and
            // gives up its space.
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text =
                nativeAd.body
        }

        // Call to Action
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text =
                nativeAd.callToAction
        }

        // Icon
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView)
                .setImageDrawable(nativeAd.icon?.drawable)

            adView.iconView?.visibility = View.VISIBLE
        }

        // Let images added to the media view keep their aspect ratio
        adView.mediaView?.setOnHierarchyChangeListener(
            object : ViewGroup.OnHierarchyChangeListener {
                // adjustViewBounds lets an ImageView resize so that it keeps its drawable's aspect
                // ratio.
                override fun onChildViewAdded(parent: View, child: View) {
                    if (child is ImageView) {
                        child.adjustViewBounds = true
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {}
            }
        )

        // Cap the media view's height at 280dp once it reaches that height
        adView.mediaView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    // A missing media view reads as height 0 and never triggers the cap. For
                    // example, if 280dp converts to 560px, a media view laid out at 600px is set
                    // back to 560px.
                    if ((adView.mediaView?.height ?: 0) >=
                        DensityUtils.dpToPx(280f)
                    ) {

                        // The listener removes itself before it changes the height, so the cap is
                        // applied only once.
                        adView.mediaView?.viewTreeObserver
                            ?.removeOnGlobalLayoutListener(this)

                        adView.mediaView?.layoutParams?.height =
                            DensityUtils.dpToPx(280f)

                        adView.mediaView?.requestLayout()
                    }
                }
            }
        )

        // Assign NativeAd to AdView
        adView.setNativeAd(nativeAd)

        // Add to Dialog container
        container.addView(
            adView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        return true
    }
}
