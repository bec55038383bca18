// Stand-in for ijkplayer's IjkMediaPlayer. There is no native media engine behind it and it
// decodes nothing: prepareAsync() answers, posted on the main Looper (dropped once released),
// onPrepared when the source is a readable file or a network URL and
// onError(MEDIA_ERROR_UNKNOWN, 0) otherwise; start() and pause() set what isPlaying() reports, and
// the first start() reports, posted likewise, onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private boolean released;
    private boolean playing;
    private String source;
    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private boolean rendering;

    public IjkMediaPlayer() {
    }

    /**
     * Options are dropped in this stub, while ijkplayer hands them to its native engine.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String path) throws IOException {
        source = path;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        boolean readable = source != null && (source.startsWith("http")
                || new java.io.File(android.net.Uri.parse(source).getPath()).canRead());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) {
                return;
            }
            if (readable && onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            } else if (!readable && onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    public void start() {
        playing = true;
        if (!rendering && onInfoListener != null) {
            rendering = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!released) {
                    onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public void seekTo(long msec) {
    }

    public void release() {
        released = true;
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setSpeed(float speed) {
    }

    public long getCurrentPosition() {
        return 0L;
    }

    /**
     * Always 0 in this stub, unlike ijkplayer, which reports the media's duration in milliseconds.
     */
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
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    /**
     * The listener is dropped, so onCompletion never fires in this stub, while ijkplayer calls it
     * when playback reaches the end.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
