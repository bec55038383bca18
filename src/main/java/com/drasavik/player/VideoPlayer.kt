/*
 * Implements a JzvdStd video player that keeps its own record of whether the controls are shown in
 * bottomVisibility and uses it to choose between the show and clear variant of each UI state. It
 * reports control changes, progress, buffering and seek text to an optional VideoPlayerListener.
 * Touches on the surface container toggle the controls on a tap release. In fullscreen, a drag
 * becomes a seek (horizontal), a brightness change (vertical, left half) or a volume change
 * (vertical, right half). The fab follows the bottom progress bar, but only when the data source's
 * current URL is an http String. lock turns off all touch handling, mute blocks volume changes,
 * and started lets the superclass onPrepared run once per preparation.
 */
package com.drasavik.player

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import cn.brivevan.lib_player2.R
import cn.jzvd.JZUtils
import cn.jzvd.JzvdStd
import com.app.core.Logger3
import com.app.core.ViewUtils2.makeInvisible
import com.app.core.ViewUtils2.show

class VideoPlayer : JzvdStd {

    /**
     * Optional receiver of every callback in VideoPlayerListener. Each call site uses a safe call,
     * so when this is null the events are simply dropped.
     */
    internal var videoPlayerListener: VideoPlayerListener? = null
    private var started = false
    /**
     * When true, a vertical drag on the right half is still classified as a volume gesture, which
     * blocks brightness for that touch, but the stream volume and its dialog are left unchanged.
     */
    internal var mute = false
    /**
     * When true, onTouch returns at once, so taps, gestures and the dismiss and progress timers
     * are all left alone.
     */
    internal var lock = false

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * VISIBLE after the pause-show and playing-show variants. INVISIBLE after the clear, preparing
     * and complete variants and after a posted dismissal. Starting INVISIBLE means the first tap
     * during playback takes the show branch of onClickUiToggle.
     */
    private var bottomVisibility = View.INVISIBLE
    /**
     * The fab lookup waits until first use, so findViewById runs after the superclass has inflated
     * the layout from getLayoutId.
     */
    private val fabLazy = lazy { findViewById<View>(R.id.fab) }
    private val fab by fabLazy

    /**
     * This layout must contain a view with id fab. setAllControlsVisiblity dereferences it with !!
     * for http sources.
     */
    override fun getLayoutId(): Int = R.layout.layout_player_stand

    /**
     * Each UI callback comes from one transition. Error gives onHideControls, pause-show gives
     * onShowControls, playing-clear gives onShowBottomBar, playing-show gives onShowFullControls,
     * preparing gives onShowProgress, and a posted dismissal gives onDismissed. Progress and
     * buffer values of zero are filtered out, except the zero report from showProgressDialog.
     */
    interface VideoPlayerListener {
        fun onSeekTimeChanged(seekTime: String)
        fun onProgressUpdate(percent: Int, position: Long, duration: Long)
        fun onBufferUpdate(percent: Int)
        fun onShowBottomBar()
        fun onHideControls()
        fun onShowControls()
        fun onShowFullControls()
        fun onShowProgress()
        fun onDismissed()
    }

    /**
     * Same URL rule as setAllControlsVisiblity, so a non-http source never has the fab shown or hidden.
     */
    private fun hideFab() {
        val url = jzDataSource.currentUrl
        if (url is String && url.startsWith("http")) {
            makeInvisible(fab)
        }
    }

    /**
     * Counterpart of hideFab, used when a dismissal restores the bottom progress bar outside the
     * tiny screen.
     */
    private fun showFab() {
        val url = jzDataSource.currentUrl
        if (url is String && url.startsWith("http")) {
            show(fab)
        }
    }

    /**
     * bottomVisibility selects between the hide and show variant for each state, so every
     * variant must keep it in step.
     */
    override fun onClickUiToggle() {
        if (bottomVisibility != View.VISIBLE) {
            setSystemTimeAndBattery()
            // The clarity label shows the data source's currentKey. It is refreshed only when the
            // controls are about to be shown.
            clarity.setText(jzDataSource.currentKey.toString())
        }
        // In any other state, such as normal, error or auto-complete, a tap only refreshes the
        // time, battery and clarity label above.
        if (state == STATE_PREPARING) {
            // In normal and fullscreen, changeUiToPreparing sets bottomVisibility to INVISIBLE, so
            // the check below then passes and setSystemTimeAndBattery runs again.
            changeUiToPreparing()
            if (bottomVisibility != View.VISIBLE) {
                setSystemTimeAndBattery()
            }
        } else if (state == STATE_PLAYING) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPlayingClear()
            } else {
                changeUiToPlayingShow()
            }
        } else if (state == STATE_PAUSE) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPauseClear()
            } else {
                changeUiToPauseShow()
            }
        }
    }

    /**
     * The normal state changes nothing, so the controls keep whatever visibility they already had.
     */
    override fun changeUiToNormal() = Unit

    /**
     * Error hides all seven control groups in normal and fullscreen, which also hides an http fab
     * through the override. bottomVisibility is not updated here. The listener is told in every
     * screen, tiny included.
     */
    override fun changeUiToError() {
        when (screen) {
            SCREEN_NORMAL -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            SCREEN_FULLSCREEN -> {
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
        }
        videoPlayerListener?.onHideControls()
    }

    /**
     * Not applied in the normal, error, pause or auto-complete state. The view changes are posted
     * so they run on the UI thread after the current work.
     */
    override fun dissmissControlView() {
        if (state != STATE_NORMAL && state != STATE_ERROR &&
            state != STATE_PAUSE && state != STATE_AUTO_COMPLETE) {
            post {
                bottomContainer.visibility = View.INVISIBLE
                // Kept in step with the hidden containers, so the next tap in onClickUiToggle
                // takes a show branch.
                bottomVisibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss()
                }
                // bottomProgressBar is restored in every screen except the tiny one.
                if (screen != SCREEN_TINY) {
                    bottomProgressBar.visibility = View.VISIBLE
                    showFab()
                }
                videoPlayerListener?.onDismissed()
            }
        }
    }

    /**
     * Pause-show and playing-show never call setAllControlsVisiblity, so the top and bottom
     * containers keep their visibility. In the tiny screen only the listener is called.
     */
    override fun changeUiToPauseShow() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(bottomProgressBar)
                hideFab()
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(bottomProgressBar)
                hideFab()
            }
        }
        videoPlayerListener?.onShowControls()
    }

    /**
     * Every group is hidden except the bottom progress bar (sixth argument). Through the override
     * below, an http fab becomes visible along with it.
     */
    override fun changeUiToPlayingClear() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            }
        }
        videoPlayerListener?.onShowBottomBar()
    }

    override fun changeUiToPlayingShow() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(bottomProgressBar)
                hideFab()
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(bottomProgressBar)
                hideFab()
            }
        }
        videoPlayerListener?.onShowFullControls()
    }

    /**
     * Unlike playing-clear, this also hides the bottom progress bar and therefore the fab, and it
     * does not notify the listener.
     */
    override fun changeUiToPauseClear() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
        }
    }

    /**
     * Only the loading indicator and poster (fourth and fifth arguments) are shown.
     * updateStartImage then refreshes the start button image for the current state.
     */
    override fun changeUiToPreparing() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
                updateStartImage()
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
                updateStartImage()
            }
        }
        videoPlayerListener?.onShowProgress()
    }

    /**
     * Only bottomVisibility is reset. No views change and no callback fires.
     */
    override fun changeUiToComplete() {
        when (screen) {
            SCREEN_NORMAL -> {
                bottomVisibility = View.INVISIBLE
            }
            SCREEN_FULLSCREEN -> {
                bottomVisibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every visibility change made through this method sets an http String source's fab to the
     * bottomPro value, so the fab appears and disappears with the bottom progress bar. Any other
     * URL leaves the fab as it was.
     */
    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, posterImg: Int, bottomPro: Int, retryLayout: Int) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
        val url = jzDataSource.currentUrl
        if (url is String && url.startsWith("http")) {
            fab!!.visibility = bottomPro
        }
    }

    /**
     * Clears the controls only when bottomVisibility says they are shown. showProgressDialog calls
     * this on every seek move, so the controls vanish while the seek dialog is up.
     */
    override fun onCLickUiToggleToClear() {
        if (state == STATE_PREPARING) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPreparing()
            }
        } else if (state == STATE_PLAYING) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPlayingClear()
            }
        } else if (state == STATE_PAUSE) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToPauseClear()
            }
        } else if (state == STATE_AUTO_COMPLETE) {
            if (bottomVisibility == View.VISIBLE) {
                changeUiToComplete()
            }
        }
    }

    /**
     * Every path returns false, so the touch is not consumed and the touched view's own handling,
     * such as seek bar dragging, still runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (lock) {
            return false
        }
        val id = v.id
        // Tap release on the surface toggles the controls; the bottom seek bar pauses the hide timer while touched
        if (id == R.id.surface_container) {
            // This runs before the action switch below, so on ACTION_UP the gesture flags still
            // hold this touch's values. A duration of 0 is divided as 1. With mSeekTimePosition
            // 30000 and duration 120000, the bar is set to 25.
            if (event.action == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer()
                if (mChangePosition) {
                    val duration = getDuration()
                    val progress = (mSeekTimePosition * 100 / (if (duration == 0L) 1L else duration)).toInt()
                    bottomProgressBar.progress = progress
                }
                // A release with no classified gesture counts as a plain tap and toggles the
                // controls.
                if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                    onClickUiToggle()
                }
            }
        }
        val x = event.x
        val y = event.y
        if (id == R.id.surface_container) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionDown [${hashCode()}] ")
                    // Every surface touch starts by clearing the three gesture flags, so a new
                    // classification can happen on this touch.
                    mTouchingProgressBar = true
                    mDownX = x
                    mDownY = y
                    mChangeVolume = false
                    mChangePosition = false
                    mChangeBrightness = false
                }
                MotionEvent.ACTION_UP -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionUp [${hashCode()}] ")
                    mTouchingProgressBar = false
                    dismissProgressDialog()
                    dismissVolumeDialog()
                    dismissBrightnessDialog()
                    if (mChangePosition) {
                        // The player seeks only on release. Moves before this just update the
                        // dialog and mSeekTimePosition.
                        mediaInterface.seekTo(mSeekTimePosition)
                        val duration = getDuration()
                        val progress = (mSeekTimePosition * 100 / (if (duration == 0L) 1L else duration)).toInt()
                        progressBar.progress = progress
                    }
                    if (mChangeVolume) {
                    }
                    // Restarts the progress updates that were cancelled when a gesture was
                    // classified.
                    startProgressTimer()
                }
                MotionEvent.ACTION_MOVE -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionMove [${hashCode()}] ")
                    val deltaX = x - mDownX
                    var deltaY = y - mDownY
                    val absDeltaX = Math.abs(deltaX)
                    val absDeltaY = Math.abs(deltaY)
                    // A gesture is classified only once per touch. After one of mChangePosition, mChangeVolume
                    // or mChangeBrightness is set, no other is chosen until the next ACTION_DOWN clears
                    // them. Movement below 80 px on both axes is ignored, and a horizontal move of
                    // 80 px or more wins over vertical.
                    if (screen == SCREEN_FULLSCREEN && !mChangePosition && !mChangeVolume && !mChangeBrightness && (absDeltaX > 80f || absDeltaY > 80f)) {
                        // Stops periodic progress updates for the rest of the drag so they do not
                        // fight the gesture's own progress display.
                        cancelProgressTimer()
                        if (absDeltaX >= 80f) {
                            // In the error state no flag is set, so later moves enter this
                            // classification block again.
                            if (state != STATE_ERROR) {
                                mChangePosition = true
                                // The drag's seek target is measured from the position captured
                                // here, not from the position on each move.
                                mGestureDownPosition = currentPositionWhenPlaying
                            }
                        } else { //如果y轴滑动距离超过设置的处理范围，那么进行滑动事件处理
                            // Touches starting in the left half of mScreenWidth adjust brightness, the
                            // rest adjust volume.
                            if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                                mChangeBrightness = true
                                val lp = JZUtils.getWindow(context).attributes
                                // A negative window value means the window follows the system
                                // setting, so the 0–255 system value is read. Otherwise the 0–1
                                // window value is scaled to 0–255 so both branches share one
                                // range. If the setting is missing, mGestureDownBrightness keeps its previous
                                // value.
                                if (lp.screenBrightness < 0) {
                                    try {
                                        mGestureDownBrightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                                        Logger3.debug("JZVD", "current system brightness: $mGestureDownBrightness")
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }

                                } else {
                                    mGestureDownBrightness = lp.screenBrightness * 255
                                    Logger3.debug("JZVD", "current activity brightness: $mGestureDownBrightness")
                                }
                            } else {//右侧改变声音
                                mChangeVolume = true
                                // The base is kept in stream volume steps, the same unit that
                                // setStreamVolume takes below.
                                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                            }
                        }
                    }
                    if (mChangePosition) {
                        val totalTimeDuration = getDuration()
                        // The target is rebased on mGestureDownPosition, taken once when the drag was
                        // classified, so each move uses the total offset from the touch-down
                        // point. A drag across the full mScreenWidth distance shifts 60 000 ms: with
                        // mScreenWidth = 1080 and deltaX = 540, a 10 000 ms start becomes 40 000 ms.
                        mSeekTimePosition = (mGestureDownPosition + 60 * deltaX * 1000 / mScreenWidth).toLong()
                        // The target is clamped to 0..duration. With a duration of 0, every drag
                        // ends at 0.
                        if (mSeekTimePosition > totalTimeDuration) mSeekTimePosition = totalTimeDuration
                        if (mSeekTimePosition < 0) mSeekTimePosition = 0
                        val seekTime = JZUtils.stringForTime(mSeekTimePosition)
                        val totalTime = JZUtils.stringForTime(totalTimeDuration)
                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration)
                    }
                    if (mChangeVolume && !mute) {
                        // Screen y grows downward, so the sign is flipped to make an upward drag
                        // positive and raise the value.
                        deltaY = -deltaY
                        val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // Dragging a third of mScreenHeight sweeps the whole volume range. With max =
                        // 15, mScreenHeight = 1920 and deltaY = 320 (upward), deltaV = 7.5, truncated to
                        // 7.
                        val deltaV = (max * deltaY * 3 / mScreenHeight).toInt()
                        // The new volume is the touch-down volume plus the steps from the whole
                        // drag, so repeated moves never add up. Flags are 0.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0)
                        //dialog中显示百分比
                        val volumePercent = (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight).toInt()
                        showVolumeDialog(-deltaY, volumePercent)
                    }
                    if (mChangeBrightness) {
                        // The sign is flipped again here, after the volume block has run, on the
                        // value that block leaves behind.
                        deltaY = -deltaY
                        // Same one-third-of-mScreenHeight scale as volume, on the 0–255 range mGestureDownBrightness
                        // was captured in.
                        val deltaV = (255 * deltaY * 3 / mScreenHeight).toInt()
                        val params = JZUtils.getWindow(context).attributes
                        // Results at or above 255 are capped at full brightness (1f), and results
                        // at or below 0 are floored at 0.01f. With base 128, deltaY 640 and
                        // mScreenHeight 1920, deltaV is 255, so the cap at 1 applies.
                        if ((mGestureDownBrightness + deltaV) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            params.screenBrightness = 1f
                        } else if ((mGestureDownBrightness + deltaV) / 255 <= 0) {
                            params.screenBrightness = 0.01f
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaV) / 255
                        }
                        // Assigning the attributes back to the window is what applies the new
                        // brightness.
                        JZUtils.getWindow(context).attributes = params
                        // Same shape as the volume percentage. With base 127.5, deltaY 320 and
                        // mScreenHeight 1920, it gives 50 + 50, which is 100.
                        val brightnessPercent = (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight).toInt()
                        showBrightnessDialog(brightnessPercent)
                    }
                }
            }
        } else if (id == R.id.bottom_seek_progress) {
            // Touching the seek bar holds off the auto-hide. Releasing it restarts the countdown.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    cancelDismissControlViewTimer()
                }
                MotionEvent.ACTION_UP -> {
                    startDismissControlViewTimer()
                }
            }
        }
        return false
    }

    /**
     * Each preparation clears started, so the superclass onPrepared runs once per preparation.
     */
    override fun onStatePreparing() {
        started = false
        super.onStatePreparing()
    }

    /**
     * Repeated onPrepared calls in one preparation are ignored, so the superclass handling runs
     * once.
     */
    override fun onPrepared() {
        if (!started) {
            started = true
            super.onPrepared()
        }
    }

    /**
     * The superclass runs first. The dialog views are then built from jz_dialog_progress only on
     * the first call and reused on later moves.
     */
    override fun showProgressDialog(deltaX: Float, seekTime: String, seekTimePosition: Long, totalTime: String, totalTimeDuration: Long) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
        if (mProgressDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null)
            mDialogProgressBar = localView.findViewById<View>(R.id.duration_progressbar) as ProgressBar
            mDialogSeekTime = localView.findViewById<View>(R.id.tv_current) as TextView
            mDialogTotalTime = localView.findViewById<View>(R.id.tv_duration) as TextView
            mDialogIcon = localView.findViewById<View>(R.id.duration_image_tip) as ImageView
            mProgressDialog = createDialogWithView(localView)
        }
        if (!mProgressDialog.isShowing) {
            mProgressDialog.show()
        }
        mDialogSeekTime.text = seekTime
        mDialogTotalTime.text = " / $totalTime"
        // With seek 30000 and total 120000, the bar is at 25. A zero or negative value on either
        // side gives 0 and avoids dividing by zero.
        mDialogProgressBar.progress = if (totalTimeDuration <= 0L || seekTimePosition <= 0L) 0 else (seekTimePosition * 100 / totalTimeDuration).toInt()
        // The listener hears about progress here only at the 0 boundary. Other values arrive
        // through onProgress.
        if (seekTimePosition <= 0L || totalTimeDuration <= 0L) {
            videoPlayerListener?.onProgressUpdate(0, seekTimePosition, totalTimeDuration)
        }
        // A rightward drag shows the forward icon. Zero or leftward drags show the backward icon.
        if (deltaX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.jz_forward_icon)
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.jz_backward_icon)
        }
        // Hides the on-screen controls on each move while the seek dialog is visible.
        onCLickUiToggleToClear()
    }

    private fun getBottomVisibility(): Int = bottomVisibility

    /**
     * Only drags made by the user update the time label and the listener. The bar's percentage is
     * turned into a time, so progress 25 of a 120000 ms duration gives 30000 ms, then formatted.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val seekTime = JZUtils.stringForTime(getDuration() * progress / 100)
            currentTimeTextView.text = seekTime
            videoPlayerListener?.onSeekTimeChanged(seekTime)
        }
    }

    /**
     * The superclass always gets the value. The listener only hears nonzero buffer percentages.
     */
    override fun setBufferProgress(bufferProgress: Int) {
        super.setBufferProgress(bufferProgress)
        if (bufferProgress != 0) {
            videoPlayerListener?.onBufferUpdate(bufferProgress)
        }
    }

    /**
     * The arguments go to the superclass unchanged. The listener only gets calls whose first
     * argument is nonzero, so the 0 case reaches it only through showProgressDialog.
     */
    override fun onProgress(i: Int, l: Long, l1: Long) {
        super.onProgress(i, l, l1)
        if (i != 0) {
            videoPlayerListener?.onProgressUpdate(i, l, l1)
        }
    }

    /**
     * After the superclass handles completion, the hosting screen is closed. The view's context
     * must be an Activity, or the cast throws ClassCastException.
     */
    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        (context as Activity).finish()
    }
}
