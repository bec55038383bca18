package com.aldenex.webframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_parser.room.MediaDatabase;
import com.drasavik.lib_parser.room.entity.MediaEntity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's video is previewed, offered in the sheet from the floating button, and downloaded.
 * Without the site keys (the missing asset), every page goes to the Xvideos-form previewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class PreviewedMediaTest {
    private static final byte[] VIDEO = "a video a page loads".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String video = "http://localhost:" + server.getAddress().getPort() + "/media/clip.mp4";
        // A video page in the form the page previewer reads: its player's calls name the files.
        String page = "<html><head><meta property=\"og:title\" content=\"Clip\"></head><body><script>"
                + "html5player.setVideoUrlHigh('" + video + "');</script></body></html>";
        serve("/watch/1", "text/html", page.getBytes());
        serve("/media/clip.mp4", "video/mp4", VIDEO);
        server.start();
    }

    private void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aPagesVideoIsPreviewedOfferedAndDownloaded() {
        BrowserActivity browser = AppHost.startBrowser();
        String base = "http://localhost:" + server.getAddress().getPort();
        AppHost.type(browser, base + "/watch/1");
        // The previewer reads the finished page; the floating button then lights up.
        View button = AppHost.tabs().getActiveTab().getContentView().findViewById(R.id.float_resource_download);
        assertTrue(AppHost.waitFor(() -> Boolean.TRUE.equals(button.getTag())));
        button.performClick();
        AppHost.idle(java.time.Duration.ofMillis(300));
        DialogFragment sheet = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("PreviewedDrawerDialogFragment");
        // Its one quality is preselected.
        AppHost.find(sheet.getView(), browser.getString(R.string.download)).performClick();
        assertTrue(AppHost.waitFor(() -> downloaded(base + "/media/clip.mp4")));
    }

    private static boolean downloaded(String url) {
        for (MediaEntity media : MediaDatabase.Companion.getInstance().getMediaDao().getAll()) {
            try {
                if (url.equals(media.getUrl()) && Arrays.equals(VIDEO, Files.readAllBytes(new File(media.getPath()).toPath()))) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // not written yet
            }
        }
        return false;
    }
}
