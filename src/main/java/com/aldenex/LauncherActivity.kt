/*
 * Shows a splash screen, then opens the class named in BizObjectRegistry.baseUrl exactly once. If
 * a splash ad is already loaded, it shows the ad at once; otherwise it loads one and starts a
 * timeout. Timer expiry, a failed load event or an immediate show each navigate home through the
 * synchronized navigateHomeOnce. The EventBus subscription lasts from onCreate to onDestroy.
 */
package com.aldenex

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ProgressBar
import com.app.core.BizObjectRegistry
import com.app.core.RemoteConfigManager
import com.app.core.SplashAdLoadEvent
import com.aldenex.util.AppStrategyManager
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.ad.SplashAd
import com.drasavik.lib_base.ad.SplashNativeAd
import com.drasavik.lib_service.IGCoreService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// App启动后执行的第一个界面，显示闪屏并跳转至主界面
class LauncherActivity : Activity() {

    /**
     * The timeout is read on first use; zero counts as unset, so a remote value of 3000 gives 3 s
     * and 0 gives 5000 ms.
     */
    private val navigateHomeTimer by lazy {
        val loadSplashAdTimeout = RemoteConfigManager.loadSplashAdTimeout
        val timeout = if (loadSplashAdTimeout != 0L) loadSplashAdTimeout else 5000L

        NavigateHomeCountDownTimer(timeout, this)
    }


    /**
     * splashNavigated stops a repeated success event from showing the ad twice; homeNavigated
     * guards navigateHomeOnce.
     */
    private var splashNavigated = false
    private var homeNavigated = false

    // 开启“返回首页”定时器
    private fun startSplashTimer() {
        SplashAd.loadAdIfCan()// 开始加载广告
        navigateHomeTimer.start()
    }

    // 跳转至首页
    private fun navigateToHome() {
        // The new intent keeps the launch action but targets the class name from the registry.
        val intent = Intent(this.intent.action)
        intent.setClassName(this, BizObjectRegistry.baseUrl!!)
        // The launch action, categories and extras are forwarded, but show_rate is always forced to false.
        this.intent.categories?.forEach { intent.addCategory(it) }
        this.intent.extras?.let {
            intent.putExtras(it)
        }
        intent.putExtra(EXTRA_SHOW_RATE, false)
        // Assigning flags replaces any flags that were copied, leaving only NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    internal fun navigateHomeOnce() {
        // Locking on the activity keeps the timer path and the event path from both navigating.
        synchronized(this) {
            if (!homeNavigated) {
                navigateToHome()
                finish()
                homeNavigated = true
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        EventBus.getDefault().register(this)
        AppStrategyManager.init(this)
        // The !! throws if the layout has no progressBar.
        findViewById<ProgressBar>(R.id.progressBar)!!.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.launcher_progress_bar),
            PorterDuff.Mode.SRC_ATOP
        )
        try {
            startService(Intent(this, IGCoreService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When the ad is already loaded, the timer is never started.
        if (SplashAd.isSplashAdLoaded()) {// 广告已经加载好了，直接显示
            showSplashAd(true)
        } else {// 开始计时
            startSplashTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the timer is lazy, reading it here creates it if it did not exist yet, only to
        // cancel it.
        navigateHomeTimer.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun showSplashAd(navigateHome: Boolean) {
        // Home is launched before either ad call runs.
        navigateHomeOnce()

        // A true value comes from the preload path in onCreate and uses SplashNativeAd; the event
        // path passes false and uses SplashAd.
        if (navigateHome) {
            SplashNativeAd.showSplashIfNeeded(this)
        } else {
            SplashAd.showAd(this)
        }
    }


    class NavigateHomeCountDownTimer(timeout: Long, private val activity: LauncherActivity) :
        CountDownTimer(timeout, timeout) {

        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            activity.navigateHomeOnce()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSplashAdLoaded(event: SplashAdLoadEvent) {
        if (event.isSuccess) {
            if (!splashNavigated) {
                // Success is acted on only if the ad reports as loaded.
                if (SplashAd.isSplashAdLoaded()) {
                    splashNavigated = true
                    navigateHomeTimer.cancel()

                    showSplashAd(false)
                }
            }
        } else {
            // On a failed load, the activity navigates at once instead of waiting for the timeout.
            navigateHomeTimer.cancel()
            navigateHomeOnce()
        }
    }

    companion object {

        /**
         * navigateToHome always sets this to false.
         */
        const val EXTRA_SHOW_RATE = "com.drasavik.extra.show_rate"
    }
}
