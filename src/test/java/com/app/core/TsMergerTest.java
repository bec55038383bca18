/*
 * Runs TsMerger.merge on files in a temporary folder. The first test writes two segments and a
 * playlist that lists b before a, merges them into video.ts, and expects the bytes "BBA" with the
 * events "progress 100" then "complete". The second test points at a playlist that does not exist
 * and expects a single "error" event.
 */
package com.app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An HLS download's last step: the playlist's segments are joined in playlist order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TsMergerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Records each callback in the order it arrives. JUnit builds a fresh instance per test, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final ProgressCallback callback = new ProgressCallback() {
        // The int cast truncates, so 99.5 would be recorded as "progress 99".
        @Override public void onProgress(float percentDone) { events.add("progress " + (int) percentDone); }
        @Override public void onError(Exception e) { events.add("error"); }
        @Override public void onComplete() { events.add("complete"); }
    };

    @Test
    public void segmentsAreJoinedInPlaylistOrder() throws Exception {
        File root = dir.getRoot();
        // The segments have different lengths and the playlist order (b, a) differs from
        // alphabetical order, so the merged "BBA" cannot be confused with "ABB".
        Files.write(new File(root, "b.ts").toPath(), "BB".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "a.ts").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        File playlist = new File(root, "local.m3u8");
        Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:4,\nb.ts\n#EXTINF:4,\na.ts\n#EXT-X-ENDLIST\n"
                .getBytes(StandardCharsets.UTF_8));
        File out = new File(root, "video.ts");

        // The assertions follow right away, so the test expects merge to finish and call back
        // before it returns.
        TsMerger.getInstance().merge(playlist.getPath(), out.getPath(), callback);

        assertArrayEquals("BBA".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(out.toPath()));
        // Exactly one progress event, at 100, before complete.
        assertEquals(List.of("progress 100", "complete"), events);
    }

    @Test
    public void missingPlaylistEndsInError() {
        TsMerger.getInstance().merge(new File(dir.getRoot(), "none.m3u8").getPath(),
                new File(dir.getRoot(), "out.ts").getPath(), callback);
        // A missing playlist yields only the error, with no progress or complete event.
        assertEquals(List.of("error"), events);
    }
}
