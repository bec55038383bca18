/*
 * Serves a three-segment HLS playlist and its segments on loopback. download starts the browser,
 * hands the playlist URL to the WebView's download listener, then polls VideoDownloadManager's
 * task map until that URL's task reaches state 11 and returns it. One test checks 100 percent and
 * a merged file equal to the segments joined in order. The other finds the task's row in
 * DownLoadActivity, opens its "more" popup, clicks share, and compares the shared stream's last
 * path segment with the file name.
 */
package com.app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.download.ui.DownLoadActivity;
import com.drasavik.instagram.video.downloader.R;
import com.jeffmony.downloader.VideoDownloadManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An HLS stream a page offers: its segments downloaded and merged into one file, which its row shares. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class M3u8DownloadTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Segment names are relative, so they resolve against /live/. #EXT-X-ENDLIST marks the
        // playlist as complete, with no further segments. The content type is passed as null.
        AppHost.serve(server, "/live/index.m3u8", null, ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n"
                + "#EXTINF:2.0,\nseg2.ts\n#EXT-X-ENDLIST\n").getBytes());
        for (int i = 0; i < 3; i++) {
            // Each segment has distinct text, so the merged file also shows the order: "segment
            // 0;segment 1;segment 2;".
            AppHost.serve(server, "/live/seg" + i + ".ts", null, ("segment " + i + ";").getBytes());
        }
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The stream a page offers, once the browser's download of it finished. */
    private VideoTaskItem download() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        String url = "http://localhost:" + server.getAddress().getPort() + "/live/index.m3u8";
        shadowOf(AppHost.tabs().getWebView()).getDownloadListener()
                .onDownloadStart(url, "test", "", "application/vnd.apple.mpegurl", 0);
        assertTrue(AppHost.waitFor(() -> {
            // The task map is keyed by the exact URL given to the listener.
            VideoTaskItem task = VideoDownloadManager.getInstance().getDownloadTaskMap().get(url);
            return task != null && task.getState() == 11; // 11: downloaded, as the browser reads it
        }));
        // Fetched again because the lambda cannot hand its local task back.
        return VideoDownloadManager.getInstance().getDownloadTaskMap().get(url);
    }

    @Test
    public void aStreamOfferedByAPageIsDownloadedAndMerged() throws Exception {
        VideoTaskItem task = download();
        // A delta of 0 requires exactly 100.
        assertEquals(100f, task.getPercent(), 0f);
        assertArrayEquals("segment 0;segment 1;segment 2;".getBytes(), Files.readAllBytes(Paths.get(task.getFilePath())));
    }

    @Test
    public void aFinishedStreamsRowSharesItsFile() {
        VideoTaskItem task = download();
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.medias);
        // contains uses equals, so the list must hold an item equal to the task from the map.
        assertTrue(AppHost.waitFor(() -> ((MultiTypeAdapter) list.getAdapter()).getItems().contains(task)));
        int row = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(task);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls to the row and idles first.
        list.scrollToPosition(row);
        AppHost.idle(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more).performClick();
        // The popup's ListView holds MenuItemImpl entries, and the share entry is found by its id.
        ListView items = AppHost.find(shadowOf(page.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItemImpl) items.getItemAtPosition(i)).getItemId() == R.id.share) {
                // performItemClick is given a null view, with both position and id set to i.
                items.performItemClick(null, i, i);
            }
        }
        // The started activity is a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(page.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Compares only the last path segment of the EXTRA_STREAM Uri with the merged file's name.
        assertEquals(new File(task.getFilePath()).getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
