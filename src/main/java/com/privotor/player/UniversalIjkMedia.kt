package com.privotor.player

import android.media.AudioManager
import android.view.Surface
import com.app.core.BaseMediaPlayer
import com.app.core.Logger3
import com.app.core.PlayerCallbacks
import com.app.core.ViewState
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText

/**
 * Wraps the single IjkMediaPlayer made with this object. Player callbacks are posted to
 * ViewState's handler and forwarded to PlayerCallbacks.currentPlayer, and are dropped when that is
 * null.
 */
class UniversalIjkMedia : BaseMediaPlayer(),
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnVideoSizeChangedListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnTimedTextListener {


    /**
     * Volatile because these flags are written both by callers and by player callbacks such as
     * onPrepared. Set before setDataSource, so the source is set and prepared at most once. It
     * stays true even if that call throws.
     */
    @Volatile
    private var dataSourceSet = false

    @Volatile
    private var prepared = false

    private var player: IjkMediaPlayer? = null

    @Volatile
    private var started : Boolean = false

    @Volatile
    private var paused : Boolean = false

    private val ijkPlayer = IjkMediaPlayer()

    /**
     * Returns 0 when there is no player yet or the player throws.
     */
    override val position: Long
        get() {
            if(player != null) {
                try {
                    return player!!.currentPosition
                }catch (ex : Exception)
                {

                }
                return 0L
            } else {
                return 0L
            }
        }

    override val duration: Long
        get() {
            if(player != null) {
                try {
                    return player!!.duration
                }catch (ex : Exception)
                {

                }
                return 0L
            } else {
                return 0L
            }
        }

    override fun pause() {
        Logger3.debug("pause")
        if(player != null) {
            player!!.pause()
        }
        // Set even without a player, so a later setDataSourceIfCan or startPlayback is held off
        // until release() clears it.
        paused = true
    }

    override fun play() {
        try {
            val ijk = ijkPlayer


            player = ijk
            // Set before prepareAsync in setDataSourceIfCan so it applies to this playback.
            // Listeners are registered before that too, so onPrepared cannot be missed.
            ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);

            ijk.setOnPreparedListener(this)
            ijk.setOnVideoSizeChangedListener(this)
            ijk.setOnCompletionListener(this)
            ijk.setOnErrorListener(this)
            ijk.setOnInfoListener(this)
            ijk.setOnBufferingUpdateListener(this)
            ijk.setOnSeekCompleteListener(this)
            ijk.setOnTimedTextListener(this)

            setDataSourceIfCan()
        }catch (ex : Exception)
        {
            ex.printStackTrace()
            Logger3.error("prepare", ex)
        }
    }

    override fun seekTo(timeMs: Long) {
        try {
            if(player != null) {
                player!!.seekTo(timeMs)
            }
        }catch (ex : Exception)
        {

        }
    }

    override fun stop() {
        player?.release()
    }

    override fun setSurface(surface: Surface?) {
        player?.setSurface(surface)
    }

    /**
     * Clears paused and resumes or starts playback through startPlayVideo.
     */
    override fun release() {
        Logger3.debug("start")
        paused = false
        if(player != null) {
            startPlayVideo(player!!)
        }
    }

    private fun startPlayVideo(player : IjkMediaPlayer)
    {
        Logger3.debug("startPlayVideo")
        // If already started, resume. If prepared but held off by pause, start now. Otherwise the
        // call below begins preparation, and onPrepared starts playback.
        if(started) {
            player.start()
        } else if(prepared){
            startPlayback()
        }
        setDataSourceIfCan()
    }

    private fun startPlayback()
    {
        // onPrepared while paused leaves started false, so the next release() takes the prepared
        // branch in startPlayVideo.
        if(paused) {
            return
        }
        started = true
        player?.start()

        // Match is case-insensitive and without a dot: "a.MP3" and "xmp3" both match. Other
        // sources reach onStartPlaying through notifyInfo.
        if(listener.dataSource.toString().lowercase().endsWith("mp3") || listener.dataSource.toString().lowercase().endsWith("wav")) {
            ViewState.instance.handler.post{
                UniversalIjkMedia.notifyStartPlaying()
            }
        }
    }
    private fun setDataSourceIfCan()
    {
        if(paused) {
            return
        }
        if(dataSourceSet)
        {
            return
        }
        if (player == null) {
            return
        }
        try {
            Logger3.debug("setDataSourceIfCan ijk")
            dataSourceSet = true
            player!!.setDataSource(listener.dataSource.toString())
            player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player!!.setScreenOnWhilePlaying(true)
            player!!.prepareAsync()
        }catch (ex : IOException)
        {
            Logger3.error("setDataSourceIfCan", ex)
            ex.printStackTrace()
        }
    }
    override fun onBufferingUpdate(mediaPlayer: IMediaPlayer, percent: Int) {
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifyBufferProgress(percent)
        }
    }

    override fun onCompletion(mediaPlayer: IMediaPlayer) {
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifyCompletion()
        }
    }

    override fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifyError(what, extra)
        }
        // Returning true reports the error as handled.
        return true
    }

    override fun onInfo(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifyInfo(what, extra)
        }
        return false
    }

    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        Logger3.debug("onPrepared")
        
        prepared = true
        startPlayback()
    }

    override fun onSeekComplete(mediaPlayer: IMediaPlayer) {
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifySeekComplete()
        }
    }

    override fun onTimedText(player: IMediaPlayer, text: IjkTimedText) {

    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // Sizes are read from the player rather than the parameters, and stored before posting so
        // the notification sees them.
        ViewState.instance.videoWidth = iMediaPlayer.videoWidth
        ViewState.instance.videoHeight = iMediaPlayer.videoHeight
        ViewState.instance.handler.post{
            UniversalIjkMedia.notifyVideoSizeChanged()
        }
    }

    companion object {
        private fun notifySeekComplete() {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.onSeekComplete()
            }
        }

        private fun notifyVideoSizeChanged() {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.onVideoSizeChanged()
            }
        }

        private fun notifyStartPlaying() {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.onStartPlaying()
            }
        }

        private fun notifyCompletion() {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.onCompletion()
            }
        }

        private fun notifyBufferProgress(percent: Int) {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.setBufferProgress(percent)
            }
        }

        private fun notifyError(what: Int, extra: Int) {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                currentPlayer.onError(what, extra)
            }
        }

        private fun notifyInfo(what: Int, extra: Int) {
            val currentPlayer = PlayerCallbacks.currentPlayer
            if (currentPlayer != null) {
                // Info code 3 is not passed to onInfo. It becomes onStartPlaying, but only while
                // the player state is 1, 2 or 3.
                if (what != 3) {
                    currentPlayer.onInfo(what, extra)
                } else {
                    val state = currentPlayer.state
                    if (state == 1 || state == 3 || state == 2) {
                        currentPlayer.onStartPlaying()
                    }
                }
            }
        }
    }
}
