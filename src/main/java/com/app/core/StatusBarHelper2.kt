/*
 * Applies status bar tweaks that depend on the device brand. On two brands it requests dark status
 * bar icons by reflecting on vendor-specific window fields or methods. On two others running API
 * 22 or lower, it overlays a colored view as tall as the status bar onto the decor view. The
 * status bar height is resolved once and kept in statusBarHeight for later calls. Reflection
 * failures are caught, printed, and reported as a false return value rather than thrown.
 */
package com.app.core

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R

object StatusBarHelper2 {
   /**
    * Zero means the height has not been resolved yet; getStatusBarHeight fills this in on first
    * use.
    */
   private  var statusBarHeight = 0
    /**
     * The view is appended as the last child of the decor view, so it is drawn after the existing
     * content. The method returns null only when activity is null.
     */
    fun addStatusBarView(activity: Activity?, color: Int): View? {
        if (activity == null) return null
        val decorView = activity.window.decorView
        val parent = decorView as ViewGroup
        val view = createStatusBarView(activity, color)
        parent.addView(view)
        return view
    }

    /**
     * Width fills the parent, and height is the cached value from getStatusBarHeight.
     */
    fun createStatusBarView(activity: Activity, color: Int): View {
        // 绘制一个和状态栏一样高的矩形
        val statusBarView = View(activity)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
        statusBarView.layoutParams = layoutParams
        statusBarView.setBackgroundColor(color)
        return statusBarView
    }

    /**
     * Applies brand-specific status bar tweaks.
     */
    fun applyStatusBarStyle(activity: Activity?) {
        // Brands are compared without regard to case; brands other than the four listed get no
        // change.
        if (activity == null) return
        val brand = Build.BRAND
        if ("meizu".equals(brand, ignoreCase = true)) {
            setMeizuStatusBarDarkIcon(activity.window, true)
        } else if ("xiaomi".equals(brand, ignoreCase = true)) {
            setMiuiStatusBarDarkIcon(activity.window, true)
        } else if ("oppo".equals(brand, ignoreCase = true)
            || "vivo".equals(brand, ignoreCase = true)) {
            // Each qualifying call adds another overlay view; on API 23 and above, nothing is done
            // for these brands.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                addStatusBarView(
                    activity,
                    ContextCompat.getColor(activity, R.color.status_bar_background)
                )
            }
        }
    }


    fun setMeizuStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        val model=Build.MODEL
        var result = false
        // When window is null or the model is m040, nothing is changed and the result stays false.
        if (window != null&&!"m040".equals(model, ignoreCase = true)) {
            try {
                val lp = window.attributes
                // Both fields are looked up by name; on builds that lack them, the resulting
                // exception is caught and false is returned.
                val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Sets or clears only the dark-icon bit and keeps every other vendor flag as it
                // was.
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Assigning attributes back hands the modified params to the window so the change
                // takes effect.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun setMiuiStatusBarDarkIcon(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            val clazz = window.javaClass
            try {
                // The vendor class is loaded by name; on other system builds, the lookup failure
                // is caught and false is returned.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
                val extraFlagField = clazz.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                // Both calls pass the flag as the second argument; the first argument is the flag
                // itself for dark icons and 0 for light icons.
                if (dark) {
                    extraFlagField.invoke(
                        window,
                        darkModeFlag,
                        darkModeFlag
                    ) //status bar icon change to black
                } else {
                    extraFlagField.invoke(
                        window,
                        0,
                        darkModeFlag
                    ) //status bar icon change to white
                }
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Uses the system status_bar_height dimension when its resource id is found; otherwise it uses
     * 24 dp on API 23 and above, or 25 dp below that. A resolved height of 0 is looked up again on
     * every call.
     */
    fun getStatusBarHeight(): Int {
        if (statusBarHeight == 0) {
            val res: Resources = BaseApp.ctx().resources
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            // fall back to a dp estimate when the system dimension is missing
            statusBarHeight = if (resourceId > 0) {
                res.getDimensionPixelSize(resourceId)
            } else {
                DensityUtils.dpToPx(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 24 else 25)
            }
        }
        return statusBarHeight
    }
}
