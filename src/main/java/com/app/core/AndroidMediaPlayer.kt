/*
 * Plays a media source through the platform MediaPlayer and forwards its events to whichever
 * player PlayerHolder reports as current. play() builds a fresh MediaPlayer, registers this object
 * for every listener and loads the source from playbackConfig asynchronously; onPrepared then
 * starts it unless paused. pause() sets the paused flag, and release() clears it and then resumes
 * or starts playback, or retries loading if no source was set yet. Each listener callback posts
 * its work to the ViewState handler, so the companion notify helpers run on that handler's thread.
 */
package com.app.core

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Locale

@Suppress("DEPRECATION")
class AndroidMediaPlayer : PlayerBase(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Replaced on every play(); stop() releases the player but keeps this reference.
     */
    private var mediaPlayer: MediaPlayer? = null

    @Volatile
    private var dataSourceSet = false

    @Volatile
    private var playing = false

    @Volatile
    private var prepared = false

    /**
     * play() does not clear this, so a play() after pause() builds the player but defers loading
     * until release() clears the flag.
     */
    @Volatile
    private var paused = false

    /**
     * A missing player gives 0, and so does any exception the player throws while reporting its
     * position.
     */
    override val position: Long
        get() = try {
            mediaPlayer?.currentPosition?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }

    override val duration: Long
        get() = try {
            mediaPlayer?.duration?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }

    override fun pause() {
        AppLogger.info("pause")
        mediaPlayer?.pause()
        paused = true
    }

    /**
     * Each call discards the previous player and resets the load state, so playback always
     * restarts from loading the source; exceptions while building are logged and swallowed.
     */
    override fun play() {
        try {
            mediaPlayer?.release()
            dataSourceSet = false
            prepared = false
            playing = false
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.isLooping = playbackConfig.looping
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnBufferingUpdateListener(this)
            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.setOnSeekCompleteListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnInfoListener(this)
            mediaPlayer?.setOnVideoSizeChangedListener(this)
            prepareDataSource()
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("prepare", e)
        }
    }

    /**
     * Loads at most once per player: it sets the flag, calls the setDataSource(String, Map)
     * overload by reflection so playbackConfig.headers go with the URI, then prepares
     * asynchronously, and onPrepared continues. Returns at once while paused. Only IOException and
     * InvocationTargetException are caught here; other reflection failures reach the caller, which
     * for play() is its own catch.
     */
    private fun prepareDataSource() {
        if (paused) return
        if (!dataSourceSet && mediaPlayer != null) {
            try {
                AppLogger.info("setDataSourceIfCan")
                dataSourceSet = true
                val method = MediaPlayer::class.java.getDeclaredMethod(
                    "setDataSource",
                    String::class.java, MutableMap::class.java
                )
                method.invoke(
                    mediaPlayer, playbackConfig.getSourceUri().toString(),
                    playbackConfig.headers
                )
                mediaPlayer?.prepareAsync()
            } catch (e: IOException) {
                AppLogger.error("setDataSourceIfCan", e)
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                AppLogger.error("setDataSourceIfCan", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * From API 26 it seeks to the closest frame rather than a sync frame; older versions take an
     * Int, so the Long position is narrowed.
     */
    override fun seekTo(position: Long) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer?.seekTo(position, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer?.seekTo(position.toInt())
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun stop() {
        mediaPlayer?.release()
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
    }

    /**
     * Clears paused and hands an existing player to startPlayback, which resumes, starts or loads
     * it as the flags require; without a player nothing happens.
     */
    override fun release() {
        AppLogger.info("start")
        paused = false
        if (mediaPlayer != null) {
            startPlayback(mediaPlayer!!)
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifyBufferProgress(percent) }
    }

    override fun onCompletion(mp: MediaPlayer) {
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifyCompletion() }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    override fun onError(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifyError(i, i1) }
        return true
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifyInfo(what, extra) }
        return false
    }

    /**
     * Runs when prepareAsync finishes; beginPlayback still honours a pause requested in the
     * meantime.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        AppLogger.info("onPrepared")
        prepared = true
        beginPlayback(mediaPlayer)
    }

    override fun onSeekComplete(mp: MediaPlayer) {
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifySeekComplete() }
    }

    /**
     * The size is stored in ViewState on the callback thread before the notification is posted, so
     * the handler side reads the new dimensions.
     */
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        ViewState.getInstance().videoWidth = width
        ViewState.getInstance().videoHeight = height
        val mainHandler = ViewState.getInstance().handler
        mainHandler.post { notifyVideoSizeChanged() }
    }

    /**
     * Already started: resume with start(). Prepared but never started: beginPlayback. Neither:
     * only the trailing prepareDataSource acts, loading the source if a pause deferred it in
     * play().
     */
    private fun startPlayback(mediaPlayer: MediaPlayer) {
        AppLogger.info("startPlayVideo")
        if (playing) {
            mediaPlayer.start()
        } else {
            if (prepared) {
                beginPlayback(mediaPlayer)
            }
        }
        prepareDataSource()
    }

    /**
     * Only sources whose URI contains mp3 or wav, ignoring case, report playback start here; for
     * example a URI ending in Song.MP3 lowercases to contain mp3 and posts it. Other sources
     * report start through MEDIA_INFO_VIDEO_RENDERING_START in notifyInfo.
     */
    private fun beginPlayback(mediaPlayer: MediaPlayer) {
        if (paused) return
        playing = true
        mediaPlayer.start()
        if (playbackConfig.getSourceUri().toString()
                .lowercase(Locale.getDefault())
                .contains("mp3") || playbackConfig.getSourceUri().toString().lowercase(
                Locale.getDefault()
            ).contains("wav")
        ) {
            val mainHandler = ViewState.getInstance().handler
            mainHandler.post { notifyPlaybackStarted() }
        }
    }

    /**
     * Each helper looks up the current player when the posted task runs, so an event reaches
     * whichever player is current at that moment and is dropped if there is none.
     */
    companion object {
        private fun notifySeekComplete() {
            val player = PlayerHolder.getCurrentPlayer()
            player?.onSeekComplete()
        }

        private fun notifyVideoSizeChanged() {
            val player = PlayerHolder.getCurrentPlayer()
            player?.onVideoSizeChanged()
        }

        private fun notifyPlaybackStarted() {
            val player = PlayerHolder.getCurrentPlayer()
            player?.onPlaybackStarted()
        }

        private fun notifyCompletion() {
            val player = PlayerHolder.getCurrentPlayer()
            player?.onCompletion()
        }

        private fun notifyBufferProgress(progress: Int) {
            val player = PlayerHolder.getCurrentPlayer()
            player?.setBufferProgress(progress)
        }

        private fun notifyError(what: Int, extra: Int) {
            val player = PlayerHolder.getCurrentPlayer()
            player?.onError(what, extra)
        }

        /**
         * Video rendering start becomes onPlaybackStarted only when the player's state is 1, 2 or
         * 3 and is never passed to onInfo; every other code goes to onInfo unchanged.
         */
        private fun notifyInfo(what: Int, extra: Int) {
            val player = PlayerHolder.getCurrentPlayer()
            if (player != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (player.state == 1 || player.state == 3 || player.state == 2) {
                        player.onPlaybackStarted()
                    }
                } else {
                    player.onInfo(what, extra)
                }
            }
        }
    }
}
