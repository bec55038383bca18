// Stand-in for ijkplayer's IMediaPlayer: the listener interfaces and size getters the app uses.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's IMediaPlayer, this stub declares no playback methods or listener setters, so
 * nothing here can start playback or register listeners.
 */
public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;

    int MEDIA_ERROR_IO = -1004;

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
