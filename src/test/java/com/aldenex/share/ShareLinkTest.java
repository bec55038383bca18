/*
 * Tests of link sharing and parsing against a local HttpServer that serves, by path, an Instagram
 * post page, a private post page, Twitter API answers and media files. The tests check through
 * AppHost.downloaded that the served bytes were fetched. Links enter through a ShareActivity built
 * from an ACTION_SEND intent, through the clipboard while IGCoreService runs, or through the
 * floating button on a loaded page. Other tests check a failed parse's row, its login-prompt event
 * and error report, parsing with Rx computation delayed, the page script's bridge calls and the
 * analytics log. The server is made before each test and stopped after it, so every test gets a
 * fresh port.
 */
package com.aldenex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.lib_parser.ParserManager;
import com.drasavik.lib_parser.rob.RobBridge;
import com.drasavik.lib_parser.room.MediaDatabase;
import com.drasavik.lib_parser.room.entity.ParsingEntity;
import com.app.core.ParsingErrorEvent;
import com.app.core.ResourceConfig;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_service.IGCoreService;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;
import com.twitter.sdk.android.core.Twitter;


import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.locks.LockSupport;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * A post link shared from another app, copied while the app runs, or open in the browser when
 * its floating button is tapped, is parsed by its site's parser and its video downloaded; other
 * shared links only open the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class ShareLinkTest {
    /**
     * Served bytes that downloads are compared with, kept distinct so video and photo can be told
     * apart.
     */
    private static final byte[] VIDEO = "a video served on this machine".getBytes();
    private static final byte[] PHOTO = "a photo served on this machine".getBytes();
    /**
     * Made in serve and stopped in stop, once per test.
     */
    private HttpServer server;
    /**
     * Full URL of the served clip, including the port picked when the server is made.
     */
    private String video;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and the URLs below use the port read back on
        // the next line; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = server.getAddress().getPort();
        video = "http://localhost:" + port + "/media/clip.mp4";
        // The post page in the form the Instagram parser reads: the page's shared data script.
        String page = "<html><body><script type=\"text/javascript\">window._sharedData = "
                + "{\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":{\"display_url\":\"http://localhost:"
                + port + "/media/cover.jpg\",\"is_video\":true,\"video_url\":\"" + video + "\"}}}]}};</script></body></html>";
        // The parser reads video_url from this JSON, so the video is expected from the clip path
        // on this server.
        AppHost.serve(server, "/p/Cshared1/", "text/html", page.getBytes());
        AppHost.serve(server, "/media/clip.mp4", "video/mp4", VIDEO);
        // A private post: the page holds no post data for a visitor who is not logged in.
        AppHost.serve(server, "/p/Cprivate/", "text/html", "<html><body>Log in to see this post</body></html>".getBytes());
        // The Twitter API's guest sign-in and a tweet with a photo and an animated GIF.
        AppHost.serve(server, "/oauth2/token", "application/json", "{\"access_token\":\"a\"}".getBytes());
        AppHost.serve(server, "/1.1/guest/activate.json", "application/json", "{\"guest_token\":\"g\"}".getBytes());
        // The GIF's only variant points at the same clip as the Instagram post, so the same
        // download check covers it, while the photo is a separate file.
        AppHost.serve(server, "/1.1/statuses/show.json", "application/json", ("{\"text\":\"a tweet\",\"extended_entities\":{\"media\":["
                + "{\"type\":\"photo\",\"media_url\":\"http://localhost:" + port + "/media/photo.jpg\"},"
                + "{\"type\":\"animated_gif\",\"media_url\":\"http://localhost:" + port + "/media/cover.jpg\",\"video_info\":"
                + "{\"variants\":[{\"bitrate\":0,\"content_type\":\"video/mp4\",\"url\":\"" + video + "\"}]}}]}}").getBytes());
        AppHost.serve(server, "/media/photo.jpg", "image/jpeg", PHOTO);
        // Set before the server starts and before any test shares a Twitter link.
        Twitter.setApiBaseUrl("http://localhost:" + port);
        // Every path is registered before the server starts taking requests.
        server.start();
        AppHost.routeHost("www.instagram.com", port);
    }


    @After
    public void stop() {
        // A delay of 0 closes the server at once, freeing its port.
        server.stop(0);
    }

    @Test
    public void aSharedPostLinkDownloadsItsVideo() {
        AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cshared1/");
        // Only create is run, and the download is then awaited in the background.
        Robolectric.buildActivity(ShareActivity.class, share).create();
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
    }

    @Test
    public void aCopiedPostLinkDownloadsToo() {
        Application app = AppHost.start();
        // The service is created before the clip is set so that it can pick the clip up.
        Robolectric.buildService(IGCoreService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/Cshared1/"));
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
        // Besides the download, a copied link also starts the browser.
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnsupportedLinkOnlyOpensTheBrowser() {
        Application app = AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.com/p/Cshared1/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        AppHost.idle(Duration.ofSeconds(1));
        // No parsing row is stored for a site that is not parsed.
        assertTrue(MediaDatabase.Companion.getInstance().getParsingDao().getAll().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The link is passed unchanged under the extra key com.drasavik.extra.url.
        assertEquals("https://example.com/p/Cshared1/", opened.getStringExtra("com.drasavik.extra.url"));
    }

    @Test
    public void theFloatingButtonOnAPostPageParsesIt() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://www.instagram.com/p/Cshared1/");
        // The floating button lives in the active tab's content view, not in the activity's
        // layout.
        AppHost.tabs().getActiveTab().getContentView().findViewById(R.id.float_resource_download).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
    }

    @Test
    public void aPostWithoutDataLeavesAFailedRowAsksForLoginAndIsReported() {
        AppHost.start();
        LoginPrompts prompts = new LoginPrompts();
        // Registered before the share so that no error event is missed, and unregistered once
        // counted.
        EventBus.getDefault().register(prompts);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cprivate/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        // 4: the row's failed state, which the list shows.
        assertTrue(AppHost.waitFor(() -> {
            ParsingEntity row = ParserManager.INSTANCE.getEntitiesByUrlMap().get("https://www.instagram.com/p/Cprivate/");
            return row != null && row.getStatus() == 4;
        }));
        // Exactly one login prompt for the one failed post.
        assertEquals(1, prompts.count);
        EventBus.getDefault().unregister(prompts);
        // The error report, in the document store under the site's name.
        assertTrue(AppHost.waitFor(() -> FirebaseFirestore.getInstance().collection(ResourceConfig.resourceVersion + "_Instagram")
                .get().getResult().getDocuments().stream()
                .anyMatch(report -> "https://www.instagram.com/p/Cprivate/".equals(report.getData().get("url")))));
    }

    @Test
    public void aTweetWithAnAnimatedGifDownloadsItAndItsPhoto() {
        AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://twitter.com/someone/status/42");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        // Both the GIF's clip and the photo must be downloaded for the check to pass.
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)
                && AppHost.downloaded("http://localhost:" + server.getAddress().getPort() + "/media/photo.jpg", PHOTO)));
    }

    @Test
    public void theLinkInSharedTextIsParsedAndOpened() {
        Application app = AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this https://www.instagram.com/p/Cshared1/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        // The browser receives only the link, without the words before it.
        assertEquals("https://www.instagram.com/p/Cshared1/",
                shadowOf(app).getNextStartedActivity().getStringExtra("com.drasavik.extra.url"));
        assertTrue(AppHost.waitFor(() -> AppHost.downloaded(video, VIDEO)));
    }

    @Test
    public void failedPostsLeaveFailedRowsOnABusyDevice() {
        AppHost.start();
        // Busy: each task waits up to 50 ms for a computation thread.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            if (Thread.currentThread().getName().startsWith("RxComputation")) {
                // nextLong(50_000_000) gives from 0 up to just under 50,000,000 ns, that is, under
                // 50 ms.
                LockSupport.parkNanos(ThreadLocalRandom.current().nextLong(50_000_000));
            }
            task.run();
        });
        try {
            // Six distinct links, /Cprivate/0 to /Cprivate/5, so the map keyed by URL must reach
            // six rows, all in the failed status 4.
            for (int i = 0; i < 6; i++) {
                Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cprivate/" + i)).create();
            }
            assertTrue(AppHost.waitFor(() -> ParserManager.INSTANCE.getEntitiesByUrlMap().size() == 6
                    && ParserManager.INSTANCE.getEntitiesByUrlMap().values().stream().allMatch(row -> row.getStatus() == 4)));
        } finally {
            // Reset in finally so the delaying handler does not reach later tests even when the
            // wait fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    @Config(shadows = Scripts.class)
    public void thePostPageScriptReportsThePostsMediaToTheResourceDialog() throws Exception {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://www.instagram.com/p/Cshared1/");
        // The script is read from the app's assets and must equal one of the scripts run in the
        // page.
        String script = new String(browser.getAssets().open("js/instagram.js").readAllBytes());
        assertTrue(Scripts.run.contains(script));
        // The calls the script makes there (Robolectric's WebView runs no JavaScript).
        RobBridge rob = (RobBridge) shadowOf(AppHost.tabs().getWebView()).getJavascriptInterface("rob");
        // The calls follow the script's order: start for the post URL, one JSON item with cover
        // and video, then end.
        rob.startReceiveData("https://www.instagram.com/p/Cshared1/", 1, true);
        rob.sendDataJson("{\"displayUrl\":\"https://www.instagram.com/cover.jpg\",\"videoUrl\":\"" + video + "\"}");
        rob.endReceiveData();
        AppHost.idle(Duration.ZERO);
        // After the end call the resource dialog must be added as a fragment with this tag.
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("ResourceRobDialogFragment"));
    }

    /** The page engine, keeping the scripts the app runs in pages. */
    @Implements(WebView.class)
    public static class Scripts extends AppHost.Engine {
        /**
         * Every script passed to evaluateJavascript, in order, in one static list shared by all
         * instances.
         */
        static final java.util.List<String> run = new java.util.ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is kept but not run, and the callback is never called.
            run.add(script);
        }
    }

    @Test
    public void aSharedLinksEventReachesAnalytics() {
        AppHost.start();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/Cshared1/");
        Robolectric.buildActivity(ShareActivity.class, share).create();
        // The measurement SDK's record of each event it takes.
        assertTrue(AppHost.waitFor(() -> ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(log -> log.msg.startsWith("Logging event: origin=app,name=url_by_share,"))));
    }

    /** Counts the parse errors that ask the user to log in. */
    public static class LoginPrompts {
        /**
         * volatile because the event may be delivered on another thread while the test reads
         * count.
         */
        volatile int count;

        @Subscribe
        public void onParsingError(ParsingErrorEvent event) {
            // Every ParsingErrorEvent counts, whatever it holds.
            count++;
        }
    }

}
