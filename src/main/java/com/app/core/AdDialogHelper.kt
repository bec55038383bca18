/*
 * Connects the native-ad cache to the dialogs that show its ads, and every lookup uses the
 * ResourceConfig.allowedHosts key. hasNativeAd checks that key and starts loading when nothing is
 * cached, so calling it before showNativeAdDialog lets a caller avoid opening a dialog that has no
 * ad.
 */
package com.app.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd

object AdDialogHelper {
    
    
    /**
     * Reports whether an ad is cached under ResourceConfig.allowedHosts; a null lookup also starts
     * loading that group before returning false.
     */
    fun hasNativeAd(): Boolean {
        val holder = NativeAdLoader
        val key = ResourceConfig.allowedHosts
        val cached: NativeAd? = holder.getAd(key)
        
        if (cached == null) {
            holder.loadAll(key)
            return false
        }
        return true
    }
    
     
    /**
     * A missing ad is passed on as null, and the binder then adds nothing to the container.
     */
    fun showNativeAdDialog(fragment: Fragment, container: ViewGroup) {
        val nativeAd: NativeAd? = NativeAdLoader.getAd(ResourceConfig.allowedHosts)
        
        NativeAdDialogBinder.inflateNativeAd(
            fragment = fragment,
            container = container,
            nativeAd = nativeAd
        )
    }
    
  
    fun showQuitDialog(activity: FragmentActivity) {
        AdBottomSheetDialog().show(activity.supportFragmentManager, "QuitAdDialogFragment")
    }
}
