package com.app.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd

object AdDialogHelper {
    
    
    /**
     * Reports whether an ad is cached under ResourceConfig.allowedHosts; a null lookup also clears
     * that key before returning false.
     */
    fun hasNativeAd(): Boolean {
        val holder = NativeAdLoader.INSTANCE_HOLDER
        val key = ResourceConfig.allowedHosts
        val cached: NativeAd? = holder.get(key)
        
        if (cached == null) {
            holder.clear(key)
            return false
        }
        return true
    }
    
     
    fun showNativeAdDialog(fragment: Fragment, container: ViewGroup) {
        // A null ad is passed through; the binder then returns false and adds nothing.
        val nativeAd: NativeAd? = NativeAdLoader.INSTANCE_HOLDER.get(ResourceConfig.allowedHosts)
        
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
