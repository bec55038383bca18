package com.aldenex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.lib_parser.ParserManager;
import com.drasavik.lib_parser.room.MediaDatabase;
import com.drasavik.lib_parser.room.entity.ParsingEntity;
import com.app.core.ParsingErrorEvent;
import com.app.core.ResourceConfig;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_service.IGCoreService;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A post link shared from another app, copied while the app runs, or open in the browser when
 * its floating button is tapped, is parsed by its site's parser and its video downloaded; other
 * shared links only open the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class ShareLinkTest {
    private static final byte[] VIDEO = "a video served on this machine".getBytes();
    private HttpServer server;
    private String video;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = server.getAddress().getPort();
        video = "http://localhost:" + port + "/media/clip.mp4";
        // The post page in the form the Instagram parser reads: the page's shared data script.
        String page = "<html><body><script type=\"text/javascript\">window._sharedData = "
                + "{\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":{\"display_url\":\"http://localhost:"
                + port + "/media/cover.jpg\",\"is_video\":true,\"video_url\":\"" + video + "\"}}}]}};</script></body></html>";
        AppHost.serve(server, "/p/Cshared1/", "text/html", page.getBytes());
        AppHost.serve(server, "/media/clip.mp4", "video/mp4", VIDEO);
        // A private post: the page holds no post data for a visitor who is not logged in.
        AppHost.serve(server, "/p/Cprivate/", "text/html", "<html><body>Log in to see this post</body></html>".getBytes());
        server.start();
        AppHost.routeHost("www.instagram.com", port);
    }


    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aSharedPostLinkDownloadsItsVideo() {
        AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cshared1/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
    }

    @Test
    public void aCopiedPostLinkDownloadsToo() {
        Application app = AppHost.start();
        Robolectric.buildService(IGCoreService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/Cshared1/"));
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnsupportedLinkOnlyOpensTheBrowser() {
        Application app = AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.com/p/Cshared1/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        AppHost.idle(Duration.ofSeconds(1));
        assertTrue(MediaDatabase.Companion.getInstance().getParsingDao().getAll().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/p/Cshared1/", opened.getStringExtra("com.drasavik.extra.url"));
    }

    @Test
    public void theFloatingButtonOnAPostPageParsesIt() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://www.instagram.com/p/Cshared1/");
        AppHost.tabs().getActiveTab().getContentView().findViewById(R.id.float_resource_download).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
    }

    @Test
    public void aPostWithoutDataLeavesAFailedRowAsksForLoginAndIsReported() {
        AppHost.start();
        LoginPrompts prompts = new LoginPrompts();
        EventBus.getDefault().register(prompts);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cprivate/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        // 4: the row's failed state, which the list shows.
        assertTrue(AppHost.waitFor(() -> {
            ParsingEntity row = ParserManager.INSTANCE.getEntitiesByUrlMap().get("https://www.instagram.com/p/Cprivate/");
            return row != null && row.getStatus() == 4;
        }));
        assertEquals(1, prompts.count);
        EventBus.getDefault().unregister(prompts);
        // The error report, in the document store under the site's name.
        assertTrue(AppHost.waitFor(() -> FirebaseFirestore.getInstance().collection(ResourceConfig.resourceVersion + "_Instagram")
                .get().getResult().getDocuments().stream()
                .anyMatch(report -> "https://www.instagram.com/p/Cprivate/".equals(report.getData().get("url")))));
    }

    /** Counts the parse errors that ask the user to log in. */
    public static class LoginPrompts {
        volatile int count;

        @Subscribe
        public void onParsingError(ParsingErrorEvent event) {
            count++;
        }
    }

}
