/*
 * Applies a colored status bar to every subclass in onCreate. Below API 23 it sets the
 * translucent-status flag and lets StatusBarHelper2 add a colored view. From API 23 it sets system
 * UI flags and has the window draw the bar in the chosen color. Subclasses change the result by
 * overriding getStatusBarColor and getSystemUiVisibility. Each setContentView variant marks the
 * root view fitsSystemWindows, so content with LAYOUT_FULLSCREEN is padded below the bar rather
 * than drawn under it.
 */
package com.drasavik.lib_base.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.app.core.StatusBarHelper2
import com.drasavik.lib_base.R

/**
 * 沉浸式通知栏
 */
open class IGImmersiveActivity : IGBaseActivity() {
    private var statusBarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 更新沉浸式通知栏
        applyImmersiveStatusBar()
    }

    /**
     * 更新沉浸式通知栏
     */
    private fun applyImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarView =
                StatusBarHelper2.addStatusBarView(
                    this,
                    ContextCompat.getColor(this, getStatusBarColor())
                )
        } else {
            window.decorView.systemUiVisibility = getSystemUiVisibility()
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色
            window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        }
        StatusBarHelper2.applyStatusBarStyle(this)
    }

    /**
     * 获取状态栏颜色
     */
    open fun getStatusBarColor(): Int {
        // A color resource id, not a color value; ContextCompat.getColor resolves it.
        return R.color.white
    }

    /**
     * 获取固定的 UI 选项设置
     */
    open fun getSystemUiVisibility(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag gives dark icons, which suits the default white bar; the
            // flag exists only from API 23.
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The inflated layout is the first child of android.R.id.content; if there is none,
        // nothing is set, and a missing content view throws.
        findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)?.run {
            fitsSystemWindows = true
        }
    }

    override fun setContentView(view: View) {
        // Set before attaching, so the flag is already in place when insets are first applied.
        view.fitsSystemWindows = true
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        view.fitsSystemWindows = true
        super.setContentView(view, params)
    }

}
