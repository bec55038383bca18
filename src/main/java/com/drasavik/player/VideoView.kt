/*
 * A video player view that puts a top bar, a control bar, a lock button and a pause-ad container
 * around the player in binding.videoPlayer. It registers itself as that player's listener, so the
 * player's callbacks decide which bars are visible and whether the window enters or leaves
 * fullscreen. Button presses go back to the player and its mediaInterface. Rotation and mute are
 * read from SharedPreferences when the view is built and written back on each change. Several
 * paths cast context to Activity, so the view must sit inside one, and setUpVideo must be called
 * to load and start a video.
 */
package com.drasavik.player

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import cn.brivevan.lib_player2.R
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import com.app.core.DensityUtils
import com.app.core.FullscreenEvent
import com.app.core.Logger3
import com.app.core.PauseNativeAd
import com.app.core.PlayerViewBinding
import com.app.core.VideoPlayer2
import com.app.core.ViewUtils2
import com.google.android.gms.ads.nativead.NativeAdView
import com.gyf.immersionbar.ImmersionBar
import com.drasavik.lib_base.BaseApp
import com.drasavik.lib_base.base.IGBaseActivity
import org.greenrobot.eventbus.EventBus

class VideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoPlayer.VideoPlayerListener {

    /**
     * Preferences file shared by rotation and mute; both values are read once from it here and
     * saved on every button press.
     */
    private val prefs: SharedPreferences =
        BaseApp.ctx().getSharedPreferences("com.drasavik.sp_mvp_video", Context.MODE_PRIVATE)!!
    /**
     * Falls back to SCREEN_ORIENTATION_SENSOR when nothing is stored; the rotation button only
     * ever writes sensor, landscape or portrait.
     */
    private var rotation = prefs.getInt("com.drasavik.sp.key.rotation", ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    /**
     * Applied in initViews to the whole STREAM_MUSIC stream, not only to this player.
     */
    private var muted = prefs.getBoolean("com.drasavik.sp.key.mute", false)
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private lateinit var binding: PlayerViewBinding
    /**
     * Holds what onHideControls inflates from errorStub; while it is non-null the stub is not
     * inflated again.
     */
    private var pauseAdView: View? = null
    /**
     * Holds the result of PauseNativeAd.showNativeAd, and is reset to false wherever the pause
     * container is emptied.
     */
    var pauseAdShown = false
    private var wasPlaying = false

    /**
     * Runs after the property initialisers above, which initViews needs because it reads rotation,
     * muted and audioManager.
     */
    init { initViews(context) }

    fun initViews(context: Context) {
        // attachToParent is true, so the inflated layout becomes this FrameLayout's child.
        binding = PlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.videoPlayer.videoPlayerListener = this
        // The player is the seek bar's listener, so drags are handled by the player, not by this
        // view.
        binding.controlBar.seekBar.setOnSeekBarChangeListener(binding.videoPlayer)

        // Enlarges the hit area by 16dp in the first two directions passed and by 0 in the last
        // two.
        ViewUtils2.expandTouchArea(binding.controlBar.seekBar, DensityUtils.dp(16f), DensityUtils.dp(16f), 0, 0)
        ViewUtils2.expandTouchArea(binding.controlBar.touchArea, DensityUtils.dp(16f), DensityUtils.dp(16f), 0, 0)

        // Jzvd.FULLSCREEN_ORIENTATION is kept equal to rotation here and on every rotation button press.
        Jzvd.FULLSCREEN_ORIENTATION = rotation

        // The icon starts out matching the stored rotation, before any press.
        binding.topBar.rotationIcon.setImageResource(getRotationIcon(rotation))
        binding.topBar.rotationIcon.setOnClickListener {
            // Cycle sensor -> landscape -> portrait -> sensor
            rotation = when (rotation) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            binding.topBar.rotationIcon.setImageResource(getRotationIcon(rotation))
            // Applies the new orientation to the host activity at once.
            JZUtils.setRequestedOrientation(context, rotation)
            Jzvd.FULLSCREEN_ORIENTATION = rotation
            prefs.edit().putInt("com.drasavik.sp.key.rotation", rotation).apply()
            // Each control press restarts the player's auto-hide timer, so the bars stay up while
            // the user is using them.
            binding.videoPlayer.startDismissControlViewTimer()
        }

        // Stream mute and the player's mute flag get the same stored value, so they agree from the
        // start and are flipped together on each press.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted)
        binding.topBar.muteIcon.apply {
            setImageResource(if (muted) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
            binding.videoPlayer.mute = muted
            setOnClickListener {
                muted = !muted
                binding.videoPlayer.mute = muted
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted)
                setImageResource(if (muted) R.drawable.ic_mute_on2 else R.drawable.ic_mute_off2)
                prefs.edit().putBoolean("com.drasavik.sp.key.mute", muted).apply()
                binding.videoPlayer.startDismissControlViewTimer()
            }
        }

        binding.controlBar.playButton.setOnClickListener { binding.videoPlayer.startButton.performClick() }
        // Steps back 10 seconds, clamped at 0. At 7000 ms the new position is -3000, so the seek
        // goes to 0 and the time label is set to 00:00 directly. Nothing seeks while duration is
        // not above 0.
        binding.controlBar.seekBackButton.setOnClickListener {
            val duration = binding.videoPlayer.duration
            val currentPosition = binding.videoPlayer.currentPositionWhenPlaying
            if (duration > 0) {
                val newPosition = currentPosition - 10000
                binding.videoPlayer.mediaInterface.seekTo(if (newPosition > 0) newPosition else 0)
                if (newPosition <= 0) binding.controlBar.currentTime.text = "00:00"
            }
            binding.videoPlayer.startDismissControlViewTimer()
        }
        binding.controlBar.seekForwardButton.setOnClickListener {
            val duration = binding.videoPlayer.duration
            val currentPosition = binding.videoPlayer.currentPositionWhenPlaying
            if (duration > 0) {
                // Steps forward 10 seconds, clamped at the duration. With duration 60000 and
                // position 55000, 65000 is past the end, so the seek goes to 60000.
                val newPosition = currentPosition + 10000
                binding.videoPlayer.mediaInterface.seekTo(if (newPosition < duration) newPosition else duration)
            }
            binding.videoPlayer.startDismissControlViewTimer()
        }
        // Tapping empty space on the control bar only keeps the bars visible.
        binding.controlBar.root.setOnClickListener { binding.videoPlayer.startDismissControlViewTimer() }

        // Shared by the fullscreen and lock buttons, so either one toggles lock. Locking hides
        // both bars, shows only the bottom progress bar and the lock button, and leaves
        // fullscreen. Unlocking reverses this and enters fullscreen.
        val clickListener = { view: View ->
            binding.videoPlayer.startDismissControlViewTimer()
            lock = !lock
            binding.videoPlayer.lock = lock
            if (lock) {
                ViewUtils2.makeInvisible(binding.topBar.root)
                ViewUtils2.makeInvisible(binding.controlBar.root)
                ViewUtils2.show(binding.videoPlayer.bottomProgressBar)
                ViewUtils2.show(binding.lockButton)
                exitFullscreen()
            } else {
                ViewUtils2.show(binding.topBar.root)
                ViewUtils2.show(binding.controlBar.root)
                ViewUtils2.hide(binding.lockButton)
                ViewUtils2.makeInvisible(binding.videoPlayer.bottomProgressBar)
                enterFullscreen()
            }
        }

        binding.controlBar.fullscreenButton.setOnClickListener(clickListener)
        binding.lockButton.setOnClickListener(clickListener)


        // Finishes the host activity; this throws if context is not an Activity.
        binding.topBar.backIcon.setOnClickListener {
            (context as Activity).finish()
        }
    }

    fun pausePlayback(){
        Logger3.debug("video_player?.currentState:${binding.videoPlayer?.state}")
        // Acts only while playing or preparing. Setting wasPlaying lets resumePlayback resume only
        // playback that was paused here.
        if (binding.videoPlayer?.state == Jzvd.STATE_PLAYING || binding.videoPlayer?.state == Jzvd.STATE_PREPARING) {
            // Pauses the engine, then onStatePause moves the player into STATE_PAUSE, which is the
            // state resumePlayback checks for.
            binding.videoPlayer.mediaInterface.pause()
            binding.videoPlayer.onStatePause()
            wasPlaying = true
        }
    }

    fun resumePlayback(){
        // Needs both the pause state and wasPlaying, so calling it twice in a row resumes once.
        if (binding.videoPlayer?.state == Jzvd.STATE_PAUSE && wasPlaying) {
            // Restarts the engine, then onStatePlaying moves the player's state back to playing.
            binding.videoPlayer.mediaInterface.start()
            binding.videoPlayer.onStatePlaying()
            wasPlaying = false
        }
    }

    fun setUpVideo(url:String, title:String, screenType:Int){
        // https URLs always use VideoPlayer2. Other URLs try to load UniversalIjkMedia by
        // reflection; if the class is missing, the error is logged and VideoPlayer2 is used
        // instead. The player creates the engine from the class.
        val engine = if(url.startsWith("https")){
            VideoPlayer2::class.java
        }else{
            (try {
                Class.forName("com.privotor.player.UniversalIjkMedia")
            }catch (e:Throwable){
                Logger3.tag("JZVD").error("setUp", e)
                null
            } ?: VideoPlayer2::class.java)
        }
        // Sets the engine before the start click below, so playback uses the engine chosen above.
        binding.videoPlayer.setUp(url, title, screenType, engine)
        binding.videoPlayer.startButton.performClick() // Play immediately after setup
        binding.topBar.titleText.text = title
    }

    /**
     * Also attached to the ad's close button in onShowControls.
     */
    fun removePauseAd() {
        ViewUtils2.makeInvisible(binding.pauseContainer)
        binding.pauseContainer.removeAllViews()
        pauseAdShown = false
    }

    /**
     * While locked, any touch restarts the auto-hide timer and shows the lock button so the user
     * can unlock. The event is passed on to the children in either case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (lock) {
            binding.videoPlayer.startDismissControlViewTimer()
            ViewUtils2.show(binding.lockButton)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Player callback: shows the top bar, and on its first call inflates errorStub into
     * pauseAdView.
     */
    override fun onHideControls() {
        ViewUtils2.show(binding.topBar.root)
        if (pauseAdView == null) pauseAdView = binding.errorStub.inflate()
    }

    override fun onShowControls() {

        binding.controlBar.playButton.setImageResource(R.drawable.ic_play)
        // A pause ad is shown only if one is loaded, the activity is not finishing, and the
        // container's context is an IGBaseActivity that reports itself resumed. Otherwise only the
        // play icon changes.
        if (PauseNativeAd.hasAd() && !(context as Activity).isFinishing
            && binding.pauseContainer.context is IGBaseActivity && (binding.pauseContainer.context as IGBaseActivity).isActivityResumed()
        ) {
            ViewUtils2.show(binding.pauseContainer)
            // Passes the current orientation to showNativeAd, and pauseAdShown keeps whether the
            // ad was shown.
            pauseAdShown = PauseNativeAd.showNativeAd(binding.pauseContainer, resources.configuration.orientation)
            
            // If the ad layout has no close_button, no close handler is attached.
            binding.pauseContainer.findViewById<View>(R.id.close_button)?.setOnClickListener { removePauseAd() }
        }
    }

    /**
     * Normal and fullscreen screens both hide the bars and enter fullscreen; any other screen
     * value does nothing here.
     */
    override fun onShowProgress() {
        when (binding.videoPlayer.screen) {
            Jzvd.SCREEN_NORMAL -> {
                ViewUtils2.makeInvisible(binding.topBar.root)
                ViewUtils2.makeInvisible(binding.controlBar.root)
                enterFullscreen()
            }

            Jzvd.SCREEN_FULLSCREEN -> {
                ViewUtils2.makeInvisible(binding.topBar.root)
                ViewUtils2.makeInvisible(binding.controlBar.root)
                enterFullscreen()
            }
        }
    }

    /**
     * Bars are hidden and fullscreen exited only on the normal or fullscreen screens. The pause
     * icon and the removal of the pause ad happen on every call.
     */
    override fun onShowBottomBar() {
        when (binding.videoPlayer.screen) {
            Jzvd.SCREEN_NORMAL -> hideControlsAndExit()
            Jzvd.SCREEN_FULLSCREEN -> hideControlsAndExit()
        }
        binding.controlBar.playButton.setImageResource(R.drawable.ic_pause)
        ViewUtils2.makeInvisible(binding.pauseContainer)
        binding.pauseContainer.removeAllViews()
        pauseAdShown = false
    }

    /**
     * Like hideControlsAndExit, but the lock button is hidden too.
     */
    override fun onDismissed() {
        hideControlsAndExit()
        ViewUtils2.hide(binding.lockButton)
    }

    /**
     * On the normal and fullscreen screens the bars are shown. enterFullscreen runs on every call,
     * so on those two screens it runs twice.
     */
    override fun onShowFullControls() {
        when (binding.videoPlayer.screen) {
            Jzvd.SCREEN_NORMAL -> {
                showControlsAndEnter()
            }

            Jzvd.SCREEN_FULLSCREEN -> {
                showControlsAndEnter()
            }
        }
        enterFullscreen()
    }

    override fun onSeekTimeChanged(progressText: String) {
        binding.controlBar.currentTime.text = progressText
    }

    /**
     * progress goes straight to the seek bar, so it must use the seek bar's scale. Times are in
     * milliseconds and are formatted by JZUtils.stringForTime.
     */
    override fun onProgressUpdate(progress: Int, currentTime: Long, totalTime: Long) {
        binding.controlBar.seekBar.progress = progress
        binding.controlBar.currentTime.text = JZUtils.stringForTime(currentTime)
        binding.controlBar.totalTime.text = JZUtils.stringForTime(totalTime)
    }

    /**
     * Buffer percent is drawn as the seek bar's secondary progress.
     */
    override fun onBufferUpdate(percent: Int) {
        binding.controlBar.seekBar.secondaryProgress = percent
    }

    private fun hideControlsAndExit() {
        ViewUtils2.makeInvisible(binding.topBar.root)
        ViewUtils2.makeInvisible(binding.controlBar.root)
        exitFullscreen()
    }

    private fun showControlsAndEnter() {
        ViewUtils2.show(binding.topBar.root)
        ViewUtils2.show(binding.controlBar.root)
        enterFullscreen()
    }
    private fun enterFullscreen() {
        // Both system bars are black at 128/255 alpha, about half opacity, over a fullscreen
        // layout. The FullscreenEvent(true) then goes out on the default EventBus.
        ImmersionBar.with(context as Activity)
            .statusBarColorInt(Color.BLACK)
            .statusBarAlpha(128 / 255f)
            .fullScreen(true)
            .navigationBarColorInt(Color.BLACK)
            .navigationBarAlpha(128 / 255f)
            .init()
        EventBus.getDefault().post(FullscreenEvent(true))
    }
    private fun exitFullscreen() {
        // Sets fullScreen(true) without the black bar colours and posts FullscreenEvent(false).
        ImmersionBar.with(context as Activity).fullScreen(true).init()
        EventBus.getDefault().post(FullscreenEvent(false))
    }

    /**
     * Values other than the three known orientations get the sensor icon.
     */
    private fun getRotationIcon(orientation: Int): Int {
        return when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR -> R.drawable.ic_rotation2
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> R.drawable.ic_rotation_landscape2
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> R.drawable.ic_rotation_portrait2
            else -> R.drawable.ic_rotation2
        }
    }


    /**
     * Toggled by the fullscreen and lock buttons, copied to the player's lock, and read by
     * dispatchTouchEvent.
     */
    var lock = false


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        
        // In landscape, a native ad's media view that is at least 150dp tall is capped at 150dp.
        // For example, a 200dp view becomes 150dp and a 120dp view is left alone. The search
        // covers only this view's hierarchy.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<NativeAdView>(R.id.adView)?.let { adView ->
                adView.mediaView?.let { mediaView ->
                    if (mediaView.height >= DensityUtils.dp(150f)) {
                        mediaView.layoutParams?.height = DensityUtils.dp(150f)
                        mediaView.requestLayout()
                    }
                }
            }
        }
    }

    companion object
}
