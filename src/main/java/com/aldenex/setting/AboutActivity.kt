/*
 * Shows the About screen: onCreate binds the layout views, fills the title and version text, hides
 * extra rows when the defaults ask, and sends every row tap to the single onClick. Besides opening
 * the licence, privacy and website pages, onClick keeps two hidden tap counters. Rapid taps on the
 * version row enable developer debugging, and rapid taps on the logo open the build config screen.
 * Night mode is applied once at creation and not re-applied later.
 */
package com.aldenex.setting

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.BindViews
import butterknife.ButterKnife
import butterknife.Unbinder
import com.app.core.ActivityUtils
import com.app.core.AppInfo
import com.app.core.ResourceUtils
import com.app.core.BrowserDefaults
import com.aldenex.WebViewActivity
import com.aldenex.setting.config.BuildConfigActivity
import com.aldenex.view.TitleBarLayout
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.DevEnv
import com.drasavik.lib_base.activity.PrivacyPolicyActivity

class AboutActivity : SlidingActivity(), View.OnClickListener {
    /**
     * Time of the previous logo tap, compared with the next tap to decide whether the streak goes
     * on.
     */
    private var lastClickTime: Long = 0
    /**
     * Sliding window of the last five version-row tap times, oldest first; it starts as all zeros.
     */
    private val hits5: LongArray by lazy { LongArray(5) }

    /**
     * Length of the current run of logo taps, each under 500 ms after the one before.
     */
    private var clickCount = 0

    @BindView(R.id.about_logo)
    lateinit var mBrowserAuthorityLogo: ImageView
    var mUnbinder: Unbinder? = null

    @BindView(R.id.version_name)
    lateinit  var mVersionName: TextView

    @BindView(R.id.layout_licence)
    lateinit  var mLicenceView: View

    @BindViews(R.id.line_short_1, R.id.line_short_2, R.id.line_short_3, R.id.line_short_4)
    lateinit var mDividers: List<View>

    @BindView(R.id.line_short_1)
    lateinit  var mLineShort1: View

    @BindView(R.id.line_short_2)
    lateinit  var mLineShort2: View

    @BindView(R.id.about_box)
    lateinit  var mAboutBox: ViewGroup

    @BindViews(R.id.go_arrow_1, R.id.go_arrow_2, R.id.go_arrow_4, R.id.go_arrow_5)
    lateinit var mGoArrows: List<ImageView>

    @BindView(R.id.layout_privacy_policy)
    lateinit  var mPolicyView: View

    @BindView(R.id.privacy_policy_text)
    lateinit  var mPolicyText: TextView

    @BindView(R.id.root_view)
    lateinit var mRootView: ViewGroup

    @BindView(R.id.shadow_top)
    lateinit var mShadowTop: View

    @BindView(R.id.titlebar)
    lateinit  var mTitleBarLayout: TitleBarLayout

    @BindView(R.id.layout_version)
    lateinit var mVersionView: View

    @BindView(R.id.layout_url_universal)
    lateinit var mWebsiteView: View

    @BindView(R.id.website_text)
    lateinit var mWebsiteText: TextView

    @BindView(R.id.layout_QQ)
    lateinit var mQQView: View

    /**
     * Pushes the night flag into the title bar and marks the top shadow and root as selected, so
     * anything keyed on their selected state switches with it.
     */
    private fun applyNightMode(isNight: Boolean) {
        mTitleBarLayout.setNightMode(isNight)
        mShadowTop.setSelected(isNight)
        mRootView.setSelected(isNight)
    }

    // Five taps on the version row within one second enable developer mode.
    private fun handleVersionTap() {
        // Shifts every timestamp one slot left, dropping the oldest, so the newest tap lands at
        // the end. For example, uptimes of 100, 300, 500, 700 and 900 ms give 900 - 100 = 800,
        // which is within 1000 and triggers. The window is not cleared, so each further quick tap
        // triggers again.
        System.arraycopy(getTapTimestamps(), 1, getTapTimestamps(), 0, getTapTimestamps().size - 1)
        getTapTimestamps()[getTapTimestamps().size - 1] = SystemClock.uptimeMillis()
        if (getTapTimestamps().get(getTapTimestamps().size - 1)- getTapTimestamps().get(0) <= 1000L) {
            DevEnv.enableDevDebug()
            Toast.makeText(this, "开发者模式", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getTapTimestamps(): LongArray {
        return hits5
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.about_logo -> {
                // Ten quick taps on the logo open the build config screen.
                val currentTimeMillis = System.currentTimeMillis()
                // The first tap after a pause resets the count to 0, so the count reaches 10 on
                // the eleventh tap of a quick run.
                if (currentTimeMillis - lastClickTime < 500) {
                    clickCount++
                    if (10 == clickCount) {
                        // A failed launch is ignored, and the screen still closes.
                        try {
                            startActivity(Intent(this@AboutActivity, BuildConfigActivity::class.java))
                        } catch (e: java.lang.Exception) {}
                        finish()
                    }
                } else {
                    clickCount = 0
                }
                lastClickTime = currentTimeMillis
            }
            R.id.layout_licence -> {
                var intent = Intent(this@AboutActivity, WebViewActivity::class.java)
                intent.putExtra("extra_url", "")
                intent.putExtra("extra_left_title", ResourceUtils.getString3(R.string.back))
                startActivity(intent)
            }
            R.id.layout_privacy_policy -> startActivity(Intent(this@AboutActivity, PrivacyPolicyActivity::class.java))
            R.id.layout_url_universal -> ActivityUtils.openUrl(this@AboutActivity, getString(R.string.about_web_url))
            R.id.layout_version -> handleVersionTap()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        updateImmersionBar()
        // Binding has to follow setContentView and come before any use of the lateinit view
        // fields, which throw if read before this.
        mUnbinder = ButterKnife.bind(this)
        mTitleBarLayout.setTitle(ResourceUtils.getString3(R.string.setting_about))
        mVersionName.text = ResourceUtils.getString3(R.string.version_info_text) + AppInfo.getVersionName()
        // Hides the website and QQ rows together with their divider lines.
        if (BrowserDefaults.isHideExtras()) {
            mLineShort2.setVisibility(View.GONE)
            mQQView.setVisibility(View.GONE)
            mLineShort1.setVisibility(View.GONE)
            mWebsiteView.setVisibility(View.GONE)
        }
        // All listeners point at this activity, so onClick dispatches by view id; a tap on a view
        // whose id it does not match does nothing.
        mVersionView.setOnClickListener(this)
        mWebsiteView.setOnClickListener(this)
        mQQView.setOnClickListener(this)
        mPolicyView.setOnClickListener(this)
        mLicenceView.setOnClickListener(this)
        mBrowserAuthorityLogo.setOnClickListener(this)
        applyNightMode(mIsModeNight);
        createMask()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
    }
}
