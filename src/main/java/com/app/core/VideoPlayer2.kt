package com.app.core

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * MediaPlayer-backed engine of the JiaoZi player, which creates it through the (Jzvd) constructor
 * and feeds it the texture through the SurfaceTextureListener methods below. It registers itself
 * as every listener; callbacks are posted to the main-thread handler before reaching jzvd.
 */
@Suppress("DEPRECATION")
class VideoPlayer2(jzvd: Jzvd) : JZMediaInterface(jzvd),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener {
    private var mediaPlayer: MediaPlayer? = null

    private var videoSurface: Surface? = null

    /**
     * These flags are written by the control methods and read again from MediaPlayer callbacks.
     */
    @Volatile
    private var started = false

    @Volatile
    private var prepared = false

    @Volatile
    private var paused = false

    @Volatile
    private var dataSourceSet = false

    /**
     * A new MediaPlayer is created on each call. Any setup failure is only logged, so mediaPlayer
     * can be left created but without a source or preparation.
     */
    override fun prepare() {
        handler = Handler(Looper.getMainLooper())
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.isLooping = jzvd.jzDataSource.looping
            mediaPlayer!!.setOnPreparedListener(this)
            mediaPlayer!!.setOnCompletionListener(this)
            mediaPlayer!!.setOnBufferingUpdateListener(this)
            mediaPlayer!!.setScreenOnWhilePlaying(true)
            mediaPlayer!!.setOnSeekCompleteListener(this)
            mediaPlayer!!.setOnErrorListener(this)
            mediaPlayer!!.setOnInfoListener(this)
            mediaPlayer!!.setOnVideoSizeChangedListener(this)
            applyDataSource()
            // The texture the player saved in onSurfaceTextureAvailable is the video surface.
            videoSurface = Surface(SAVED_SURFACE)
            mediaPlayer!!.setSurface(videoSurface)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger3.e("prepare", e)
        }
    }

    override fun pause() {
        Logger3.d("pause")
        mediaPlayer?.pause()
        paused = true
    }

    override fun isPlaying(): Boolean = mediaPlayer?.isPlaying ?: false

    /**
     * A missing player or any exception from it, such as an illegal state, reads as 0.
     */
    override fun getCurrentPosition(): Long = try {
        mediaPlayer?.currentPosition?.toLong() ?: 0L
    } catch (e: Exception) {
        0L
    }

    override fun getDuration(): Long = try {
        mediaPlayer?.duration?.toLong() ?: 0L
    } catch (e: Exception) {
        0L
    }

    /**
     * Clears the pause flag, then resumes or starts playback on the existing player.
     */
    override fun start() {
        Logger3.d("start")
        paused = false
        mediaPlayer?.let { startVideo(it) }
    }

    /**
     * From API 26, SEEK_CLOSEST seeks to the exact frame. Earlier versions truncate to Int, so
     * only positions up to 2,147,483,647 ms map correctly.
     */
    override fun seekTo(time: Long) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(time, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer?.seekTo(time.toInt())
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * The saved texture goes with the player, so the next video's texture prepares a new one.
     */
    override fun release() {
        mediaPlayer?.release()
        videoSurface?.release()
        videoSurface = null
        SAVED_SURFACE?.release()
        SAVED_SURFACE = null
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    override fun setSpeed(speed: Float) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer?.let { it.playbackParams = it.playbackParams.setSpeed(speed) }
        }
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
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

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        handler.post { jzvd.onVideoSizeChanged(width, height) }
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        handler.post { jzvd.onSeekComplete() }
    }

    /**
     * Does nothing while paused. dataSourceSet is set before the call, so the source is applied at
     * most once per instance. A source that cannot be opened clears it again and reports the error.
     */
    private fun applyDataSource() {
        if (paused) {
            return
        }
        if (!dataSourceSet && mediaPlayer != null) {
            try {
                Logger3.d("setDataSourceIfCan")
                dataSourceSet = true
                // Reflection reaches setDataSource(String, Map) so that the configured headers go
                // with the URI.
                val method = MediaPlayer::class.java.getDeclaredMethod(
                    "setDataSource",
                    String::class.java,
                    MutableMap::class.java
                )
                method.invoke(
                    mediaPlayer,
                    jzvd.jzDataSource.currentUrl.toString(),
                    jzvd.jzDataSource.headerMap
                )
                // Preparation is asynchronous, and onPrepared starts playback.
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                Logger3.e("setDataSourceIfCan", e)
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                Logger3.e("setDataSourceIfCan", e)
                e.printStackTrace()
                dataSourceSet = false
                handler.post { jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) }
            }
        }
    }

    override fun onPrepared(iMediaPlayer: MediaPlayer) {
        Logger3.d("onPrepared")
        prepared = true
        // Playback starts here unless pause came in while preparing. A later start then goes
        // through startVideo.
        startPlayback(iMediaPlayer)
    }

    /**
     * The player is told once the MediaPlayer runs; it starts audio (mp3, wav, ...) at once and
     * video on the rendering-start info.
     */
    private fun startPlayback(iMediaPlayer: MediaPlayer) {
        if (paused) {
            return
        }
        started = true
        iMediaPlayer.start()
        handler.post { jzvd.onPrepared() }
    }

    /**
     * Resumes if already started, or starts if prepared. Otherwise it tries to apply the source,
     * which is a no-op once set.
     */
    private fun startVideo(iMediaPlayer: MediaPlayer) {
        Logger3.d("startPlayVideo")
        if (started) {
            iMediaPlayer.start()
        } else if (prepared) {
            startPlayback(iMediaPlayer)
        }
        applyDataSource()
    }

    override fun onCompletion(iMediaPlayer: MediaPlayer?) {
        handler.post { jzvd.onCompletion() }
    }

    override fun onBufferingUpdate(iMediaPlayer: MediaPlayer?, percent: Int) {
        handler.post { jzvd.setBufferProgress(percent) }
    }

    override fun onError(iMediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onError(what, extra) }
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not also
        // called.
        return true
    }

    /**
     * Rendering start turns the player to playing only from its preparing states; the player checks
     * that itself.
     */
    override fun onInfo(iMediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        handler.post { jzvd.onInfo(what, extra) }
        return false
    }
}
