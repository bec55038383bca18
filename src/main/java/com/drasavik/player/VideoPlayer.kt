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
import cn.jzvd.JzvdStd
import com.app.core.Logger3
import com.app.core.MediaManager
import com.app.core.PlayerUtils
import com.app.core.makeInvisible
import com.app.core.show

class VideoPlayer : JzvdStd {

    internal var videoPlayerListener: VideoPlayerListener? = null
    private var started = false
    internal var mute = false
    internal var lock = false

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    private var bottomVisibility = View.INVISIBLE
    private val fabLazy = lazy { findViewById<View>(R.id.fab) }
    private val fab by fabLazy

    override fun getLayoutId(): Int = R.layout.layout_player_stand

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
     * Same URL rule as OoooO0, so a non-http source never has the fab shown or hidden.
     */
    private fun hideFab() {
        val url = currentUrl
        if (url is String && url.startsWith("http")) {
            makeInvisible(fab)
        }
    }

    private fun showFab() {
        val url = currentUrl
        if (url is String && url.startsWith("http")) {
            show(fab)
        }
    }

    /**
     * bottomVisibility selects between the hide and show variant for each oO0o0o0O value, so every
     * variant must keep it in step.
     */
    override fun OoooO00() {
        if (bottomVisibility != View.VISIBLE) {
            OoooO()
            Oooo0oO.setText(OooO00o.oO0o0Oo().toString())
        }
        if (oO0o0o0O == 1) {
            Oooo0o()
            if (bottomVisibility != View.VISIBLE) {
                OoooO()
            }
        } else if (oO0o0o0O == 3) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo0OO()
            } else {
                Oooo0o0()
            }
        } else if (oO0o0o0O == 5) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo0()
            } else {
                Oooo0O0()
            }
        }
    }

    /**
     * A no-op override, so the superclass body never runs for this player.
     */
    override fun Oooo00o() = Unit

    override fun Oooo00O() {
        when (oO0o0o0o) {
            0, 1 -> {
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            2 -> {
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
        }
        videoPlayerListener?.onHideControls()
    }

    /**
     * Not applied for oO0o0o0O 0, 5, 6 or 7. The view changes are posted so they run on the UI
     * thread after the current work.
     */
    override fun Oooo0oo() {
        if (oO0o0o0O != 0 && oO0o0o0O != 7 &&
            oO0o0o0O != 5 && oO0o0o0O != 6) {
            post {
                oO0oO00.visibility = View.INVISIBLE
                bottomVisibility = View.INVISIBLE
                oO0oO000.visibility = View.INVISIBLE
                oO0o0oO.visibility = View.INVISIBLE
                if (Oooo0oo != null) {
                    Oooo0oo.dismiss()
                }
                // OooOooo is restored in every oO0o0o0o except 3.
                if (oO0o0o0o != 3) {
                    OooOooo.visibility = View.VISIBLE
                    showFab()
                }
                videoPlayerListener?.onDismissed()
            }
        }
    }

    override fun Oooo0O0() {
        when (oO0o0o0o) {
            0, 1 -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(OooOooo)
                hideFab()
            }
            2 -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(OooOooo)
                hideFab()
            }
        }
        videoPlayerListener?.onShowControls()
    }

    override fun Oooo0OO() {
        when (oO0o0o0o) {
            0, 1 -> {
                bottomVisibility = View.INVISIBLE
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            }
            2 -> {
                bottomVisibility = View.INVISIBLE
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            }
        }
        videoPlayerListener?.onShowBottomBar()
    }

    override fun Oooo0o0() {
        when (oO0o0o0o) {
            0, 1 -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(OooOooo)
                hideFab()
            }
            2 -> {
                bottomVisibility = View.VISIBLE
                makeInvisible(OooOooo)
                hideFab()
            }
        }
        videoPlayerListener?.onShowFullControls()
    }

    override fun Oooo0() {
        when (oO0o0o0o) {
            0, 1 -> {
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            2 -> {
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
        }
    }

    override fun Oooo0o() {
        when (oO0o0o0o) {
            0, 1 -> {
                bottomVisibility = View.INVISIBLE
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
                o000oOoO()
            }
            2 -> {
                bottomVisibility = View.INVISIBLE
                OoooO0(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
                o000oOoO()
            }
        }
        videoPlayerListener?.onShowProgress()
    }

    override fun Oooo000() {
        when (oO0o0o0o) {
            0, 1 -> {
                bottomVisibility = View.INVISIBLE
            }
            2 -> {
                bottomVisibility = View.INVISIBLE
            }
        }
    }

    /**
     * The fab follows the sixth visibility argument only for "http…" URLs, which covers https. For
     * any other URL it is never touched here.
     */
    override fun OoooO0(i: Int, j: Int, k: Int, l: Int, m: Int, n: Int, i1: Int) {
        super.OoooO0(i, j, k, l, m, n, i1)
        val url = currentUrl
        if (url is String && url.startsWith("http")) {
            fab.visibility = n
        }
    }

    override fun Oooo() {
        if (oO0o0o0O == 1) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo0o()
            }
        } else if (oO0o0o0O == 3) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo0OO()
            }
        } else if (oO0o0o0O == 5) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo0()
            }
        } else if (oO0o0o0O == 6) {
            if (bottomVisibility == View.VISIBLE) {
                Oooo000()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While locked, touches are not handled at all and are not consumed.
        if (lock) {
            return false
        }
        val id = v.id
        // Tap release on the surface toggles the controls; the bottom seek bar pauses the hide timer while touched
        if (id == R.id.surface_container) {
            if (event.action == MotionEvent.ACTION_UP) {
                OoooOO0()
                if (OooOO0o) {
                    val duration = getDuration()
                    // A zero duration is divided as 1 to avoid an ArithmeticException. For
                    // example, 30 000 of 120 000 ms gives 25.
                    val progress = (OooOOo0 * 100 / (if (duration == 0L) 1L else duration)).toInt()
                    OooOooo.progress = progress
                }
                // Both ACTION_UP blocks run for the same event and read the same gesture flags,
                // which only ACTION_DOWN resets.
                if (!OooOO0o && !OooOO0O && !OooOOO0) {
                    oOo00O0O(102)
                    OoooO00()
                }
            }
        }
        val x = event.x
        val y = event.y
        if (id == R.id.surface_container) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionDown [${hashCode()}] ")
                    OooO0oo = true
                    OooO = x
                    OooOO0 = y
                    OooOO0O = false
                    OooOO0o = false
                    OooOOO0 = false
                }
                MotionEvent.ACTION_UP -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionUp [${hashCode()}] ")
                    OooO0oo = false
                    oO0o0o0o()
                    oO0o0oO0()
                    oO0o0o0O()
                    if (OooOO0o) {
                        oOo00O0O(12)
                        MediaManager.seekTo(OooOOo0)
                        val duration = getDuration()
                        val progress = (OooOOo0 * 100 / (if (duration == 0L) 1L else duration)).toInt()
                        oO0o0oOo.progress = progress
                    }
                    if (OooOO0O) {
                        oOo00O0O(11)
                    }
                    OooOoO0()
                }
                MotionEvent.ACTION_MOVE -> {
                    Logger3.debug("JZVD", "onTouch surfaceContainer actionMove [${hashCode()}] ")
                    val deltaX = x - OooO
                    var deltaY = y - OooOO0
                    val absDeltaX = Math.abs(deltaX)
                    val absDeltaY = Math.abs(deltaY)
                    // A gesture is classified only once per touch. After one of OooOO0o, OooOO0O
                    // or OooOOO0 is set, no other is chosen until the next ACTION_DOWN clears
                    // them. Movement below 80 px on both axes is ignored, and a horizontal move of
                    // 80 px or more wins over vertical.
                    if (oO0o0o0o == 2 && !OooOO0o && !OooOO0O && !OooOOO0 && (absDeltaX > 80f || absDeltaY > 80f)) {
                        oO0o0OoO()
                        if (absDeltaX >= 80f) {
                            if (oO0o0o0O != 7) {
                                OooOO0o = true
                                OooOOO = currentPositionWhenPlaying
                            }
                        } else { //如果y轴滑动距离超过设置的处理范围，那么进行滑动事件处理
                            // Touches starting in the left half of OooO0Oo adjust brightness, the
                            // rest adjust volume.
                            if (OooO < OooO0Oo * 0.5f) {//左侧改变亮度
                                OooOOO0 = true
                                val lp = PlayerUtils.getActivityWindow(context).attributes
                                // A negative window value means the window follows the system
                                // setting, so the 0–255 system value is read. Otherwise the 0–1
                                // window value is scaled to 0–255 so both branches share one
                                // range. If the setting is missing, OooOOOo keeps its previous
                                // value.
                                if (lp.screenBrightness < 0) {
                                    try {
                                        OooOOOo = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                                        Logger3.debug("JZVD", "current system brightness: $OooOOOo")
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }

                                } else {
                                    OooOOOo = lp.screenBrightness * 255
                                    Logger3.debug("JZVD", "current activity brightness: $OooOOOo")
                                }
                            } else {//右侧改变声音
                                OooOO0O = true
                                OooOOOO = OooO0o.getStreamVolume(AudioManager.STREAM_MUSIC)
                            }
                        }
                    }
                    if (OooOO0o) {
                        val totalTimeDuration = getDuration()
                        // The target is rebased on OooOOO, taken once when the drag was
                        // classified, so each move uses the total offset from the touch-down
                        // point. A drag across the full OooO0Oo distance shifts 60 000 ms: with
                        // OooO0Oo = 1080 and deltaX = 540, a 10 000 ms start becomes 40 000 ms.
                        OooOOo0 = (OooOOO + 60 * deltaX * 1000 / OooO0Oo).toLong()
                        if (OooOOo0 > totalTimeDuration) OooOOo0 = totalTimeDuration
                        if (OooOOo0 < 0) OooOOo0 = 0
                        val seekTime = PlayerUtils.formatTime(OooOOo0)
                        val totalTime = PlayerUtils.formatTime(totalTimeDuration)
                        OooOo0(deltaX, seekTime, OooOOo0, totalTime, totalTimeDuration)
                    }
                    // When muted the volume gesture is still recorded, so ACTION_UP still reports
                    // it, but the stream volume is left unchanged.
                    if (OooOO0O && !mute) {
                        deltaY = -deltaY
                        val max = OooO0o.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        // Dragging a third of OooO0o0 sweeps the whole volume range. With max =
                        // 15, OooO0o0 = 1920 and deltaY = 320 (upward), deltaV = 7.5, truncated to
                        // 7.
                        val deltaV = (max * deltaY * 3 / OooO0o0).toInt()
                        // Flags 0 means the system volume panel is not shown.
                        OooO0o.setStreamVolume(AudioManager.STREAM_MUSIC, OooOOOO + deltaV, 0)
                        //dialog中显示百分比
                        val volumePercent = (OooOOOO * 100 / max + deltaY * 3 * 100 / OooO0o0).toInt()
                        OooOo0o(-deltaY, volumePercent)
                    }
                    if (OooOOO0) {
                        deltaY = -deltaY
                        // Same one-third-of-OooO0o0 scale as volume, on the 0–255 range OooOOOo
                        // was captured in.
                        val deltaV = (255 * deltaY * 3 / OooO0o0).toInt()
                        val params = PlayerUtils.getActivityWindow(context).attributes
                        // The window value is kept within 0.01..1, so a drag can never set it to
                        // zero or above full.
                        if ((OooOOOo + deltaV) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            params.screenBrightness = 1f
                        } else if ((OooOOOo + deltaV) / 255 <= 0) {
                            params.screenBrightness = 0.01f
                        } else {
                            params.screenBrightness = (OooOOOo + deltaV) / 255
                        }
                        PlayerUtils.getActivityWindow(context).attributes = params
                        val brightnessPercent = (OooOOOo * 100 / 255 + deltaY * 3 * 100 / OooO0o0).toInt()
                        OooOo00(brightnessPercent)
                    }
                }
            }
        } else if (id == R.id.bottom_seek_progress) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    OooOooO()
                }
                MotionEvent.ACTION_UP -> {
                    OoooOO0()
                }
            }
        }
        return false
    }

    /**
     * The superclass call runs only once per instance, because started is never cleared here.
     */
    override fun OooO00o() {
        if (!started) {
            started = true
            super.OooO00o()
        }
    }

    override fun OooOo0(deltaX: Float, seekTime: String, seekTimePosition: Long, totalTime: String, totalTimeDuration: Long) {
        super.OooOo0(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
        // The progress dialog and its views are built on the first seek gesture and reused
        // afterwards.
        if (OoooO0O == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null)
            OoooO = localView.findViewById(R.id.duration_progressbar) as ProgressBar
            OoooOO0 = localView.findViewById(R.id.tv_current) as TextView
            o000oOoO = localView.findViewById(R.id.tv_duration) as TextView
            OoooOOO = localView.findViewById(R.id.duration_image_tip) as ImageView
            OoooO0O = Oooo0oO(localView)
        }
        if (!OoooO0O.isShowing) {
            OoooO0O.show()
        }
        OoooOO0.text = seekTime
        o000oOoO.text = " / $totalTime"
        // Zero or negative times give 0 instead of dividing by a zero duration.
        OoooO.progress = if (totalTimeDuration <= 0L || seekTimePosition <= 0L) 0 else (seekTimePosition * 100 / totalTimeDuration).toInt()
        // The listener hears about progress here only at the 0 boundary. Other values arrive
        // through OooO0O0.
        if (seekTimePosition <= 0L || totalTimeDuration <= 0L) {
            videoPlayerListener?.onProgressUpdate(0, seekTimePosition, totalTimeDuration)
        }
        if (deltaX > 0) {
            OoooOOO.setBackgroundResource(R.drawable.jz_forward_icon)
        } else {
            OoooOOO.setBackgroundResource(R.drawable.jz_backward_icon)
        }
        Oooo()
    }

    private fun getBottomVisibility(): Int = bottomVisibility

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // For example, a 200 000 ms video at progress 40 shows 80 000 ms.
            val seekTime = PlayerUtils.formatTime(getDuration() * progress / 100)
            oO0o0ooO.text = seekTime
            videoPlayerListener?.onSeekTimeChanged(seekTime)
        }
    }

    override fun setBufferProgress(bufferProgress: Int) {
        super.setBufferProgress(bufferProgress)
        // A buffer value of 0 is not forwarded.
        if (bufferProgress != 0) {
            videoPlayerListener?.onBufferUpdate(bufferProgress)
        }
    }

    override fun OooO0O0(i: Int, l: Long, l1: Long) {
        super.OooO0O0(i, l, l1)
        // A progress value of 0 is not forwarded.
        if (i != 0) {
            videoPlayerListener?.onProgressUpdate(i, l, l1)
        }
    }

    override fun oO0oO000() {
        super.oO0oO000()
        (context as Activity).finish()
    }
}
