package com.aldenex.webframe;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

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
        AppHost.serve(server, "/watch/1", "text/html", page.getBytes());
        AppHost.serve(server, "/media/clip.mp4", "video/mp4", VIDEO);
        server.start();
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
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(base + "/media/clip.mp4", VIDEO)));
    }

}
