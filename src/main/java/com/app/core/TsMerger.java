package com.app.core;

import com.jeffmony.m3u8library.VideoProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Merges a downloaded m3u8 task into one file: the segments its local playlist names are joined
 * in playlist order by VideoProcessor. Runs on the calling thread.
 */
public final class TsMerger {
    private static final TsMerger INSTANCE = new TsMerger();

    private TsMerger() {
    }

    public static TsMerger getInstance() {
        return INSTANCE;
    }

    /**
     * playlistPath is a local m3u8 file whose segment entries are paths relative to its folder (or
     * absolute); the joined segments are written to outputPath.
     */
    public void merge(String playlistPath, String outputPath, ProgressCallback callback) {
        try {
            File playlist = new File(playlistPath);
            List<File> segments = new ArrayList<>();
            for (String line : Files.readAllLines(playlist.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    File segment = new File(line);
                    segments.add(segment.isAbsolute() ? segment : new File(playlist.getParentFile(), line));
                }
            }
            if (segments.isEmpty()) {
                throw new IOException("No segments in " + playlistPath);
            }
            VideoProcessor.mergeTs(segments, new File(outputPath));
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onProgress(100f);
        callback.onComplete();
    }
}
