/*
 * Plays media through android.media.MediaPlayer as an oO0o0Oo. oO0o0Ooo must run first: it builds
 * a fresh player, registers this object for every callback and starts async preparation. Four
 * volatile flags (started, prepared, paused and dataSourceSet) link the control calls to the
 * callbacks. They decide whether start resumes, begins playback after preparation, or still needs
 * a data source. Each MediaPlayer callback is posted through oO0o0o00.oO0o0o00().oO0o0oo to the
 * object from oO0o0oO0.oO0o0Oo(), and nothing happens when that object is null.
 */
package com.drasavik.player

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface

import cn.jzvd.oO0o0Oo
import cn.jzvd.oO0o0o00
import cn.jzvd.oO0o0oO0

import com.kzsfj.DebugLog

import java.io.IOException
import java.lang.reflect.InvocationTargetException

class AndroidMediaPlayer : oO0o0Oo(),
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The player is null until oO0o0Ooo runs; until then every ?. call does nothing and the
     * getters return 0.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * These flags are written both by control calls and by MediaPlayer callbacks.
     */
    @Volatile
    private var started = false
    @Volatile
    private var prepared = false
    @Volatile
    private var paused = false
    @Volatile
    private var dataSourceSet = false

    override fun oO0o0Ooo() {
        try {
            // The flags are reset so the new player gets its own data source. paused is not reset,
            // so a pause made before this call stops applyDataSource until start clears it.
            mediaPlayer?.release()
            dataSourceSet = false
            prepared = false
            started = false
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

            // Looping follows oO0o0o0.oO0o0o00, as read when the player is built.
            mediaPlayer!!.isLooping = oO0o0o0.oO0o0o00

            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setScreenOnWhilePlaying(true)
            mediaPlayer!!.setOnSeekCompleteListener(this)
            mediaPlayer!!.setOnErrorListener(this)
            mediaPlayer!!.setOnInfoListener(this)
            mediaPlayer!!.setOnVideoSizeChangedListener(this)

            applyDataSource()
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.e("prepare", e)
        }

    }

    override fun oO0o0OoO() {
        DebugLog.d("pause")
        mediaPlayer?.pause()
        // paused is set even when there is no player, so a later prepare or onPrepared waits for
        // start.
        paused = true
    }

    override fun oO0o0OOo(): Long {
        var result : Long = 0
        mediaPlayer?.let {
            try {
                // Returns 0 when there is no player or when the call throws in an invalid player
                // state.
                result = it.currentPosition.toLong()
            } catch (e: Exception) {
            }
        }

        return result
    }

    override fun oO0o0Oo(): Long {
        var result : Long = 0
        mediaPlayer?.let {
            try {
                result = it.duration.toLong()
            } catch (e: Exception) {
            }
        }

        return result
    }

    override fun oO0o0o0o() {
        DebugLog.d("start")
        // paused is cleared first because startPlayback and applyDataSource both return early
        // while it is set.
        paused = false
        mediaPlayer?.let { startVideo(it) }
    }

    override fun oO0o0o0(time: Long) {
        try {
            // API 26 and above seek to the closest frame; older versions take the time as Int
            // milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(time, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer?.seekTo(time.toInt())
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun oO0o0o00() {
        // mediaPlayer keeps the released instance until oO0o0Ooo replaces it.
        mediaPlayer?.release()
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        // The new size is stored before the post, so the notified listener already sees it.
        oO0o0o00.oO0o0o00().oO0o0o0o = width
        oO0o0o00.oO0o0o00().oO0o0oO0_3 = height
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyPlaying() }
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyPrepared() }
    }

    private fun notifyPrepared() {
        oO0o0oO0.oO0o0Oo()?.OooO0OO()
    }

    override fun oO0o0o0O(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
    }

    private fun applyDataSource() {
        // The data source is applied at most once per player and never while paused. dataSourceSet
        // is set before the call, so a failed attempt is not retried.
        if (paused) {
            return
        }
        if (!dataSourceSet && mediaPlayer != null) {
            try {
                DebugLog.d("setDataSourceIfCan")
                dataSourceSet = true

                // The String-plus-Map overload is looked up by reflection and invoked with the
                // text of oO0o0o0.oO0o0OoO() and the map from oO0o0o0.oO0o0Ooo.
                val method = MediaPlayer::class.java.getDeclaredMethod(
                    "setDataSource",
                    String::class.java,
                    MutableMap::class.java
                )
                method.invoke(
                    mediaPlayer,
                    oO0o0o0.oO0o0OoO().toString(),
                    oO0o0o0.oO0o0Ooo
                )

                // Playback continues in onPrepared once async preparation finishes.
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                DebugLog.e("setDataSourceIfCan", e)
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                DebugLog.e("setDataSourceIfCan", e)
                e.printStackTrace()
            }

        }
    }

    override fun onPrepared(iMediaPlayer: MediaPlayer) {
        DebugLog.d("onPrepared")
        // prepared is recorded even while paused, so a later start can begin playback through
        // startPlayback.
        prepared = true
        startPlayback(iMediaPlayer)
    }

    private fun startPlayback(iMediaPlayer: MediaPlayer) {
        if (paused) {
            return
        }
        // started tells startVideo that later calls only need to resume.
        started = true
        iMediaPlayer.start()
        // audio files (mp3 / wav) are reported right away
        if (!oO0o0o0.oO0o0OoO().toString().toLowerCase().contains("mp3")
            && !oO0o0o0.oO0o0OoO().toString().toLowerCase().contains("wav")
        ) {
            return
        }
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyAudioOnly() }
    }

    /**
     * There are three cases: already started resumes, prepared but never started goes through
     * startPlayback, and neither falls to applyDataSource. For example, after a pause before
     * preparation ends, onPrepared returns early; start then finds prepared true and started
     * false.
     */
    private fun startVideo(iMediaPlayer: MediaPlayer) {
        DebugLog.d("startPlayVideo")
        if (started) {
            iMediaPlayer.start()
        } else if (prepared) {
            startPlayback(iMediaPlayer)
        }
        applyDataSource()
    }

    private fun notifyAudioOnly() {
        oO0o0oO0.oO0o0Oo()?.OooO00o()
    }

    private fun notifyPlaying() {
        oO0o0oO0.oO0o0Oo()?.OooOO0O()
    }

    override fun onCompletion(iMediaPlayer: MediaPlayer?) {
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyCompletion() }
    }

    private fun notifyCompletion() {
        oO0o0oO0.oO0o0Oo()?.oO0o()
    }

    override fun onBufferingUpdate(iMediaPlayer: MediaPlayer?, percent: Int) {
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyBufferingUpdate(percent) }
    }

    private fun notifyBufferingUpdate(percent: Int) {
        oO0o0oO0.oO0o0Oo()?.setBufferProgress(percent)
    }

    override fun onError(iMediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyError(what, extra) }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true
    }

    private fun notifyError(what: Int, extra: Int) {
        oO0o0oO0.oO0o0Oo()?.oO0oO00(what, extra)
    }

    override fun onInfo(iMediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        oO0o0o00.oO0o0o00().oO0o0oo.post { notifyInfo(what, extra) }
        // Returning false leaves the info event marked as not handled.
        return false
    }

    private fun notifyInfo(what: Int, extra: Int) {
        if (oO0o0oO0.oO0o0Oo() == null) {
            return
        }

        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // On video rendering start, OooO00o is called only when oO0o0o0O_2 is 1, 2 or 3; other
            // values are ignored.
            if (oO0o0oO0.oO0o0Oo().oO0o0o0O_2 == 1
                || oO0o0oO0.oO0o0Oo().oO0o0o0O_2 == 3
                || oO0o0oO0.oO0o0Oo().oO0o0o0O_2 == 2
            ) {
                oO0o0oO0.oO0o0Oo().OooO00o()
            }
        } else {
            oO0o0oO0.oO0o0Oo().ooOOoOO0(what, extra)
        }
    }
}
