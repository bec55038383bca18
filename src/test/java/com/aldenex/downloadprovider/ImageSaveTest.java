package com.aldenex.downloadprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.downloadprovider.downloads.DownloadService;
import com.drasavik.instagram.video.downloader.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** An image saved from the long-press menu, through the browser's own downloader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class ImageSaveTest {
    private static final byte[] IMAGE = "not really a jpeg, but served as one".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img/cat.jpg", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, IMAGE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(IMAGE);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aSavedImageIsDownloaded() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        String url = "http://localhost:" + server.getAddress().getPort() + "/img/cat.jpg";
        WebView page = AppHost.tabs().getWebView();
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        browser.onCreateContextMenu(null, page, null);
        AppHost.idle(Duration.ZERO);
        PopupWindow menu = shadowOf(browser.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.button_saveimage).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // The system starts the download service the app asked for.
        for (Intent started; (started = shadowOf(browser.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
            }
        }
        // 200: the download record's success status.
        assertTrue(AppHost.waitFor(() -> DownloadHelpers.getDownloadStatus(url) == 200));
    }
}
