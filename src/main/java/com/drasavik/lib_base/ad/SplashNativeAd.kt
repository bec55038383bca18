/*
 * Provides two splash entry points. showSplashIfNeeded opens SplashNativeActivity only while
 * today's splash count, read from the same preference key that SplashAd writes, is below the daily
 * cap. showSplashWithoutAd replaces the activity's content with a loading layout, then after one
 * second calls SplashAd.showAd and finishes the activity. If the activity's state is saved when
 * the timer ends, that step is put off until the next ON_RESUME, and a lifecycle observer removes
 * the view and cancels the timer on destroy.
 */
package com.drasavik.lib_base.ad

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.app.core.DateUtils3
import com.app.core.ParserSupport
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.R
import com.drasavik.lib_base.ad.activity.SplashNativeActivity
import com.drasavik.lib_base.base.IGBaseActivity

object SplashNativeAd {

    fun showSplashIfNeeded(activity: Activity) {
        val p = PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx())
        val showNumWithDate = p.getString("com.drasavik.sp.key.splash_ad_show_num", "")
        val split = showNumWithDate!!.split("_")
        run {
            var curShowNum = 0
            // A value with no date part, or a date other than today, leaves the count at 0, so the
            // splash activity opens.
            if (split.size == 2) {
                if (DateUtils3.isToday(split[1])) {
                    curShowNum = split[0].toIntOrNull() ?: 0
                }
            }
            if (curShowNum < ParserSupport.getSplashAdMaxNum()) {
                activity.startActivity(Intent(activity, SplashNativeActivity::class.java))
            }
        }
    }

    /**
     * show a native splash screen without ad
     */
    fun showSplashWithoutAd(activity: IGBaseActivity) {
        val rootView: ViewGroup =
            (activity.window.decorView.findViewById<View?>(android.R.id.content) as ViewGroup)
        val loadingView: View =
            LayoutInflater.from(activity).inflate(R.layout.layout_splash_native_without_ad, rootView, false)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Removes the existing content so the inflated layout is the only child while the splash
        // shows.
        rootView.removeAllViews()
        rootView.addView(loadingView, layoutParams)


        // Shared by the timer and the lifecycle observer; true means the timer finished while
        // showing was not allowed.
        var finishedWhileSaved = false
        val countDownTimer: CountDownTimer =
            object : CountDownTimer(1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    // When state is already saved the ad and finish are put off until resume
                    // rather than run now; a finishing activity is also skipped here.
                    if (!activity.supportFragmentManager.isStateSaved() && !activity.isFinishing) {
                        SplashAd.showAd(activity)
                        activity.finish()
                    } else {
                        finishedWhileSaved = true
                    }
                }
            }
        countDownTimer.start()

        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                // Runs the deferred step once and clears the flag so a later resume does not
                // repeat it.
                if (finishedWhileSaved && !activity.isFinishing) {
                    finishedWhileSaved = false
                    SplashAd.showAd(activity)
                    activity.finish()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                // Removes the loading view from its parent and detaches the observer so nothing
                // keeps the destroyed activity's views.
                val parent = loadingView.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(loadingView)
                }
                activity.lifecycle.removeObserver(this)
                // Cancelling stops onFinish from calling showAd or finish on a destroyed activity.
                countDownTimer.cancel()
            }
        })
    }
}
