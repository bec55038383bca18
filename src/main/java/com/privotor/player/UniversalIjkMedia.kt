package com.privotor.player

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.app.core.Logger3
import java.io.IOException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkTimedText

/**
 * ijkplayer engine of the JiaoZi player, which creates it through the (Jzvd) constructor and feeds
 * it the texture through the SurfaceTextureListener methods below. Wraps the single IjkMediaPlayer
 * made with this object. Player callbacks are posted to the main-thread handler and forwarded to
 * jzvd.
 */
class UniversalIjkMedia(jzvd: Jzvd) : JZMediaInterface(jzvd),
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
     * is cleared again if that call throws.
     */
    @Volatile
    private var dataSourceSet = false

    @Volatile
    private var prepared = false

    private var player: IjkMediaPlayer? = null

    private var videoSurface: Surface? = null

    @Volatile
    private var started : Boolean = false

    @Volatile
    private var paused : Boolean = false

    private val ijkPlayer = IjkMediaPlayer()

    /**
     * Returns 0 when there is no player yet or the player throws.
     */
    override fun getCurrentPosition(): Long {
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

    override fun getDuration(): Long {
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
        // until start() clears it.
        paused = true
    }

    override fun prepare() {
        handler = Handler(Looper.getMainLooper())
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
            // The texture the player saved in onSurfaceTextureAvailable is the video surface.
            videoSurface = Surface(SAVED_SURFACE)
            ijk.setSurface(videoSurface)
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

    /**
     * The saved texture goes with the player, so the next video's texture prepares a new one.
     */
    override fun release() {
        player?.release()
        videoSurface?.release()
        videoSurface = null
        SAVED_SURFACE?.release()
        SAVED_SURFACE = null
    }

    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        player?.setVolume(leftVolume, rightVolume)
    }

    override fun setSpeed(speed: Float) {
        player?.setSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        player?.setSurface(surface)
    }

    /**
     * Clears paused and resumes or starts playback through startPlayVideo.
     */
    override fun start() {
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
        // onPrepared while paused leaves started false, so the next start() takes the prepared
        // branch in startPlayVideo.
        if(paused) {
            return
        }
        started = true
        player?.start()

        // Match is case-insensitive and without a dot: "a.MP3" and "xmp3" both match. Other
        // sources reach onPrepared through notifyInfo.
        if(jzvd.jzDataSource.currentUrl.toString().lowercase().endsWith("mp3") || jzvd.jzDataSource.currentUrl.toString().lowercase().endsWith("wav")) {
            handler.post{
                notifyStartPlaying()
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
            player!!.setDataSource(jzvd.jzDataSource.currentUrl.toString())
            player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player!!.setScreenOnWhilePlaying(true)
            player!!.prepareAsync()
        }catch (ex : IOException)
        {
            Logger3.error("setDataSourceIfCan", ex)
            ex.printStackTrace()
            dataSourceSet = false
            handler.post{
                notifyError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO)
            }
        }
    }
    override fun onBufferingUpdate(mediaPlayer: IMediaPlayer, percent: Int) {
        handler.post{
            notifyBufferProgress(percent)
        }
    }

    override fun onCompletion(mediaPlayer: IMediaPlayer) {
        handler.post{
            notifyCompletion()
        }
    }

    override fun onError(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post{
            notifyError(what, extra)
        }
        // Returning true reports the error as handled.
        return true
    }

    override fun onInfo(mediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        handler.post{
            notifyInfo(what, extra)
        }
        return false
    }

    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        Logger3.debug("onPrepared")
        
        prepared = true
        startPlayback()
    }

    override fun onSeekComplete(mediaPlayer: IMediaPlayer) {
        handler.post{
            notifySeekComplete()
        }
    }

    override fun onTimedText(player: IMediaPlayer, text: IjkTimedText) {

    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // Sizes are read from the player rather than the parameters, and passed on with the
        // notification.
        val videoWidth = iMediaPlayer.videoWidth
        val videoHeight = iMediaPlayer.videoHeight
        handler.post{
            notifyVideoSizeChanged(videoWidth, videoHeight)
        }
    }

    /**
     * The first texture is kept and prepares the player; a later one (the view re-attached) is
     * swapped for the kept texture so the picture carries on.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            prepare()
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE!!)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    private fun notifySeekComplete() {
        jzvd.onSeekComplete()
    }

    private fun notifyVideoSizeChanged(width: Int, height: Int) {
        jzvd.onVideoSizeChanged(width, height)
    }

    private fun notifyStartPlaying() {
        jzvd.onPrepared()
    }

    private fun notifyCompletion() {
        jzvd.onCompletion()
    }

    private fun notifyBufferProgress(percent: Int) {
        jzvd.setBufferProgress(percent)
    }

    private fun notifyError(what: Int, extra: Int) {
        jzvd.onError(what, extra)
    }

    private fun notifyInfo(what: Int, extra: Int) {
        // Info code 3 (rendering start) is not passed to onInfo. It becomes onPrepared, then
        // playing, but only while the player state is 1, 2 or 3.
        if (what != 3) {
            jzvd.onInfo(what, extra)
        } else {
            val state = jzvd.state
            if (state == 1 || state == 3 || state == 2) {
                jzvd.onPrepared()
                jzvd.onStatePlaying()
            }
        }
    }
}
