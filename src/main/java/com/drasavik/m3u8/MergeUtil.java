/*
 * Converts a TS file into an MP4 file through native code. mergeTs ignores calls with an empty
 * path or no callback, loads the native libraries once, then hands the paths to the TsMerger
 * singleton. It relays that merger's progress, error and completion events unchanged to the
 * caller's callback.
 */
package com.drasavik.m3u8;

import android.text.TextUtils;

import com.app.core.MergeCallback;
import com.app.core.ProgressCallback;
import com.app.core.TsMerger;
import com.jeffmony.m3u8library.VideoProcessor;

import java.lang.reflect.Field;

public class MergeUtil {
    /**
     * Volatile so that the unlocked check in loadLibrariesOnce sees a true value written by
     * another thread.
     */
    private static volatile boolean sIsLibLoaded = false;
    public static void loadLibrariesOnce() {
        if (sIsLibLoaded) {
            return;
        }
        synchronized (MergeUtil.class) {
            if (!sIsLibLoaded) {
                // If a library is missing, System.loadLibrary throws an error outside the try
                // block. The flag then stays false, so the next call tries the whole load again.
                System.loadLibrary("avutil");
                System.loadLibrary("avcodec");
                System.loadLibrary("avformat");
                System.loadLibrary("swscale");
                System.loadLibrary("swresample");
                System.loadLibrary("jeffmony");
                try {
                    // Touches VideoProcessor so that its static initializer runs first
                    int v = VideoProcessor.sFlag;
                    // Sets VideoProcessor's private loaded flag, since its libraries were loaded
                    // just above, before its option setup runs.
                    Field f = VideoProcessor.class.getDeclaredField("mIsLibLoaded");
                    f.setAccessible(true);
                    f.set(null, Boolean.TRUE);
                    VideoProcessor.initFFmpegOptions();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // Set after the reflection step; a failure there is caught, so it still counts as
                // loaded and nothing is loaded again.
                sIsLibLoaded = true;
            }
        }
    }

    public static void mergeTs(String tsFilePath, String mp4OutputPath, final MergeCallback callback) {
        if (TextUtils.isEmpty(tsFilePath) || TextUtils.isEmpty(mp4OutputPath) || callback == null) {
            return;
        }
        loadLibrariesOnce();
        TsMerger.getInstance().merge(tsFilePath, mp4OutputPath, new ProgressCallback() {
            @Override
            public void onProgress(final float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onError(final Exception e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
