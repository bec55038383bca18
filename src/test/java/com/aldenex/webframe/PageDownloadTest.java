/*
 * Drives downloads through a browser tab against a loopback HttpServer that serve starts and stop
 * shuts down around each test. The first test hands the served file's URL straight to the tab
 * WebView's download listener. It waits until the download directory holds exactly one .pdf whose
 * bytes match, then opens DownLoadActivity and waits for a MediaEntity titled "report.pdf" in its
 * list. The second test broadcasts a connected Wi-Fi change and searches the started service
 * intents for action 11.
 */
package com.aldenex.webframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A file a page offers, downloaded through the WebView's download listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class PageDownloadTest {
    /**
     * The same bytes are what the server returns and what done compares the saved copy with, so
     * success means byte-for-byte equality.
     */
    private static final byte[] FILE = "a file served on this machine\n".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and a backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppHost.serve(server, "/files/report.pdf", "application/pdf", FILE);
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void aFileOfferedByAPageIsDownloaded() throws Exception {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        // The port is only known after binding, so the URL is built from the server's actual
        // address.
        String url = "http://localhost:" + server.getAddress().getPort() + "/files/report.pdf";
        WebView page = AppHost.tabs().getWebView();
        // Calls the listener as the page would, with user agent "test", an empty content
        // disposition, the PDF MIME type and the exact length.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "test", "", "application/pdf", FILE.length);
        // The directory FileNameHelper gives for "Download"; done polls it for the finished file.
        File dir = new File(com.app.core.FileNameHelper.INSTANCE.getStorageDir(browser, "Download"));
        assertTrue(AppHost.waitFor(() -> done(dir)));
        com.aldenex.download.ui.DownLoadActivity list = org.robolectric.Robolectric.buildActivity(
                com.aldenex.download.ui.DownLoadActivity.class).setup().get();
        // Listed among the downloads.
        androidx.recyclerview.widget.RecyclerView medias = list.findViewById(com.drasavik.instagram.video.downloader.R.id.medias);
        // The adapter's items are of mixed types, so each is checked with instanceof before its
        // title is read.
        assertTrue(AppHost.waitFor(() -> ((me.drakeet.multitype.MultiTypeAdapter) medias.getAdapter()).getItems().stream()
                .anyMatch(item -> item instanceof com.drasavik.lib_parser.room.entity.MediaEntity
                        && "report.pdf".equals(((com.drasavik.lib_parser.room.entity.MediaEntity) item).getTitle()))));
    }

    @Test
    public void aNetworkChangeReachesTheDownloadService() {
        Application app = AppHost.start();
        // A connected Wi-Fi NetworkInfo built through Robolectric's shadow and carried in the
        // broadcast's EXTRA_NETWORK_INFO.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // Runs queued work before the started services are inspected.
        AppHost.idle(java.time.Duration.ZERO);
        // The service is asked to resume the downloads the network paused (action 11).
        Intent started = shadowOf(app).getNextStartedService();
        // Earlier service starts can sit in the queue first, so they are skipped until one carries
        // action 11. getNextStartedService returns null once the queue is empty, which ends the
        // loop.
        while (started != null && started.getIntExtra("action", 0) != 11) {
            started = shadowOf(app).getNextStartedService();
        }
        // If no start carried action 11, started is null and the assertion fails.
        assertTrue(started != null && started.getBooleanExtra("isConnect", false));
    }

    private static boolean done(File dir) {
        // Only .pdf names count. listFiles returns null when the directory does not exist yet, and
        // that case counts as not done.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        try {
            // Exactly one file is required, so a second copy also fails the check. A read error,
            // for example on a file still being written, counts as not done.
            return files != null && files.length == 1 && java.util.Arrays.equals(FILE, Files.readAllBytes(files[0].toPath()));
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
