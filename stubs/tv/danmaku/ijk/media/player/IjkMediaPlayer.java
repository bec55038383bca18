// Stand-in for ijkplayer's IjkMediaPlayer. There is no native media engine behind it: it plays
// nothing, fires no callback but one, and answers prepareAsync() with
// onError(MEDIA_ERROR_UNKNOWN, 0), posted on the main Looper (dropped once released).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private boolean released;
    private OnErrorListener onErrorListener;

    public IjkMediaPlayer() {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            OnErrorListener l = onErrorListener;
            if (!released && l != null) {
                l.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long msec) {
    }

    public void release() {
        released = true;
    }

    /** Nothing ever plays. */
    public boolean isPlaying() {
        return false;
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setSpeed(float speed) {
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
