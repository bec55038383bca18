// Stand-in for com.jeffmony.m3u8library.VideoProcessor (jeffmony m3u8 library, FFmpeg based). No
// native code here: merging is a plain byte concatenation of the TS segments, which is a valid TS stream.
package com.jeffmony.m3u8library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class VideoProcessor {

    /** Read by MergeUtil only to run this class's static initializer; not final, so never inlined. */
    public static int sFlag = 1;

    /** Set to true by MergeUtil through reflection once it has loaded the native libraries. */
    private static boolean mIsLibLoaded = false;

    /** Nothing to set up: there is no FFmpeg behind this stand-in. */
    public static void initFFmpegOptions() {
    }

    /**
     * Writes the segments, in list order, into output (replacing it). On failure the partial
     * output is removed and the IOException is thrown.
     */
    public static void mergeTs(List<File> segments, File output) throws IOException {
        File parent = output.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        byte[] buffer = new byte[64 * 1024];
        boolean ok = false;
        try (OutputStream out = new FileOutputStream(output)) {
            for (File segment : segments) {
                try (InputStream in = new FileInputStream(segment)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            ok = true;
        } finally {
            if (!ok) {
                output.delete();
            }
        }
    }
}
