/*
 * Drives the app end to end under Robolectric against a local HTTP server. Each test shares a post
 * link through ShareActivity and waits on the media database and the download manager until the
 * parse and downloads finish. It then builds DownLoadActivity and acts on the rows of its
 * RecyclerView. The server is rebuilt before every test: it serves a two-item post whose clip and
 * picture point back at the same server, and a private post whose empty page counts its visits.
 * The helpers media, row and pick find entities in the database and the matching views on the
 * page. Clearing the application's queue of started activities before a tap makes the next read
 * return the intent that tap started.
 */
package com.drasavik.lib_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.AppHost;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.share.ShareActivity;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_parser.ParserManager;
import com.drasavik.lib_parser.download.DownloadManager;
import com.drasavik.lib_parser.room.MediaDatabase;
import com.drasavik.lib_parser.room.entity.MediaEntity;
import com.drasavik.lib_parser.room.entity.ParsingEntity;
import com.drasavik.player.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import cn.jzvd.Jzvd;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The download page's rows for a shared post's video and picture: the video plays and pauses from
 * its button, the picture opens in the viewer and is saved from it to the public Download folder, a
 * row is deleted with its file, and a failed parse is retried or, for a
 * private post, parsed again once the user logged in to the site.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    /**
     * Bound to loopback on a port the system picks; created in serve and stopped in stop, so each
     * test gets its own server.
     */
    private HttpServer server;
    /**
     * Counts every request for the private post; tests read it before an action and wait for it to
     * grow, so only a parse started after that point counts.
     */
    private final AtomicInteger privateVisits = new AtomicInteger();
    /**
     * The application AppHost.start returns; shadowOf(app) gives its queue of started activities
     * and its latest popup window.
     */
    private Application app;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default,
        // so runs never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String media = "http://localhost:" + server.getAddress().getPort() + "/media/";
        // A post of two: a video and a picture, in the page form the Instagram parser reads.
        String page = "<html><body><script type=\"text/javascript\">window._sharedData = {\"entry_data\":{\"PostPage\":"
                + "[{\"graphql\":{\"shortcode_media\":{\"edge_sidecar_to_children\":{\"edges\":["
                + "{\"node\":{\"display_url\":\"" + media + "cover.jpg\",\"is_video\":true,\"video_url\":\"" + media + "clip.mp4\"}},"
                + "{\"node\":{\"display_url\":\"" + media + "pic.jpg\",\"is_video\":false}}]}}}}]}};</script></body></html>";
        AppHost.serve(server, "/p/Ctwo/", "text/html", page.getBytes());
        AppHost.serve(server, "/media/clip.mp4", "video/mp4", "a video".getBytes());
        // A picture the viewer decodes (a PNG of one pixel).
        AppHost.serve(server, "/media/pic.jpg", "image/jpeg", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        AppHost.serve(server, "/media/cover.jpg", "image/jpeg", "a cover".getBytes());
        // Answers 200 with an empty body, so there is no post data to read; the retry and login
        // tests expect this parse to fail.
        server.createContext("/p/Cprivate/", exchange -> {
            privateVisits.incrementAndGet();
            // A length of 0 announces a body of any length; closing the stream at once ends it
            // empty.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().close();
        });
        // Started only after every context is registered, so no early request finds its path
        // missing.
        server.start();
        AppHost.routeHost("www.instagram.com", server.getAddress().getPort());
        app = AppHost.start();
    }


    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void share(String url) {
        // Only onCreate runs; the tests rely on that step alone taking the link from EXTRA_TEXT.
        Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url)).create();
    }

    /** Both files of the shared post, once the downloader reports them complete (-3). */
    private static boolean bothDownloaded() {
        // True only for exactly two rows that are both complete; a duplicate row or a lone
        // finished file keeps waitFor polling.
        List<MediaEntity> all = MediaDatabase.Companion.getInstance().getMediaDao().getAll();
        return all.size() == 2 && all.stream().allMatch(media ->
                DownloadManager.INSTANCE.getFileStatus(media.getDownloadId(), media.getPath()) == -3);
    }

    private static MediaEntity media(int type) {
        // In these tests type 1 is the clip row and type 2 the picture row; get throws
        // NoSuchElementException while no row of that type exists.
        return MediaDatabase.Companion.getInstance().getMediaDao().getAll().stream()
                .filter(media -> media.getMediaType() == type).findFirst().get();
    }

    /** The download page's row showing item. */
    private static View row(DownLoadActivity page, Object item) {
        RecyclerView list = page.findViewById(R.id.medias);
        // Gives the adapter time to receive its rows before they are read.
        AppHost.idle(Duration.ofMillis(300));
        List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            Object shown = items.get(i);
            // Rows read from the database are new objects, so media rows match by id; other items,
            // such as the ParsingEntity from ParserManager's map, must equal a shown item.
            boolean same = item instanceof MediaEntity && shown instanceof MediaEntity
                    ? ((MediaEntity) shown).getId() == ((MediaEntity) item).getId() : shown.equals(item);
            if (same) {
                // Scrolling and idling lay the row out; findViewHolderForAdapterPosition gives
                // null for a position with no bound view, and itemView would then throw.
                list.scrollToPosition(i);
                AppHost.idle(Duration.ofMillis(100));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Null when no shown item matches, which the delete test asserts.
        return null;
    }

    /** The shared post downloaded and its video's row tapped on the download page: the player. */
    private PlayerActivity openSharedVideo() {
        share("https://www.instagram.com/p/Ctwo/");
        assertTrue(AppHost.waitFor(DownloadListTest::bothDownloaded));
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        // Drops intents queued earlier, such as any from the share, so getNextStartedActivity
        // below returns the one the row tap starts.
        shadowOf(app).clearNextStartedActivities();
        row(page, media(1)).performClick();
        // Robolectric only records the intent, so the player is built from it here.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return player;
    }

    /** Picks the entry id from the menu of item's row. */
    private void pick(DownLoadActivity page, MediaEntity item, int id) {
        // Opens the row's overflow menu as a popup; its entries are read from the ListView inside
        // the popup's content.
        row(page, item).findViewById(R.id.more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView items = AppHost.find(menu.getContentView(), ListView.class);
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are matched by menu id, not by position; when none matches, nothing is
            // clicked and the caller's later checks fail.
            if (((MenuItemImpl) items.getItemAtPosition(i)).getItemId() == id) {
                // The clicked view is passed as null; both the position and the id take the
                // entry's index.
                items.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void aFinishedVideoPlaysAndAPictureOpensInTheViewer() {
        share("https://www.instagram.com/p/Ctwo/");
        assertTrue(AppHost.waitFor(DownloadListTest::bothDownloaded));
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        MediaEntity video = media(1);
        row(page, video).performClick();
        // Consumes the player intent, so the read after the picture tap returns the viewer's
        // intent.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        Jzvd jzvd = AppHost.find(player.getWindow().getDecorView(), Jzvd.class);
        // The screen hands the player its surface.
        jzvd.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 640, 360);
        // Gives the player time to prepare and start once it has the surface.
        AppHost.idle(Duration.ofMillis(500));
        assertTrue(jzvd.mediaInterface.isPlaying());
        player.finish();

        MediaEntity picture = media(2);
        row(page, picture).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), view.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void aDownloadedVideoPlaysAndPausesFromItsButton() {
        PlayerActivity player = openSharedVideo();
        Jzvd jzvd = AppHost.find(player.getWindow().getDecorView(), Jzvd.class);
        // As in the first test, the surface listener is called by hand with a 640x360 texture.
        jzvd.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 640, 360);
        AppHost.idle(Duration.ofMillis(500));
        assertTrue(jzvd.mediaInterface.isPlaying());
        // A tap while playing should pause; this is checked right away, with no idling.
        jzvd.startButton.performClick();
        assertFalse(jzvd.mediaInterface.isPlaying());
    }

    @Test
    public void aVideoWhoseFileIsGoneIsNotReportedSavedToTheStatusFolder() {
        PlayerActivity player = openSharedVideo();
        // delete returns false for a missing file, so this also proves the download left a file at
        // the recorded path.
        assertTrue(new File(media(1).getPath()).delete());
        player.findViewById(R.id.save).performClick();
        // String.valueOf turns a missing toast into the text "null", so the check passes both when
        // no toast shows and when a toast says something else.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("is saved"));
    }

    @Test
    public void aPictureSavedFromTheViewerLandsInThePublicDownloadFolder() {
        share("https://www.instagram.com/p/Ctwo/");
        assertTrue(AppHost.waitFor(DownloadListTest::bothDownloaded));
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // Opens the picture through the menu's view entry instead of a row tap.
        pick(page, media(2), R.id.view_pic);
        // peek leaves the intent queued for the get below; the wait covers a viewer that starts
        // after a delay.
        assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.save).performClick();
        // Expected place: the public Download folder, then a VideoDownloader subfolder, then a
        // folder named after the row's source.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/" + media(2).getSource());
        // list gives null until the folder exists, and Arrays.toString then gives "null", so
        // polling goes on until a name containing .png appears.
        assertTrue(AppHost.waitFor(() -> java.util.Arrays.toString(folder.list()).contains(".png")));
    }

    @Test
    public void deleteRemovesTheRowAndItsFile() {
        share("https://www.instagram.com/p/Ctwo/");
        assertTrue(AppHost.waitFor(DownloadListTest::bothDownloaded));
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        // The entity is read before deletion because its path is checked after the row has left
        // the database.
        MediaEntity picture = media(2);
        pick(page, picture, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button starts the delete; of the two rows, only the clip
        // should remain.
        assertTrue(AppHost.waitFor(() -> MediaDatabase.Companion.getInstance().getMediaDao().getAll().size() == 1));
        assertFalse(new File(picture.getPath()).exists());
        // row returns null once no shown item has the deleted row's id.
        assertEquals(null, row(page, picture));
    }

    @Test
    public void aFailedParseIsParsedAgainOnRetry() {
        share("https://www.instagram.com/p/Cprivate/");
        String url = "https://www.instagram.com/p/Cprivate/";
        // This test treats status 4 as a failed parse; it is read from ParserManager's in-memory
        // map, keyed by URL.
        assertTrue(AppHost.waitFor(() -> {
            ParsingEntity row = ParserManager.INSTANCE.getEntitiesByUrlMap().get(url);
            return row != null && row.getStatus() == 4;
        }));
        // The stored row holds the failure too, so the page shows it again after a restart.
        assertTrue(AppHost.waitFor(() -> MediaDatabase.Companion.getInstance().getParsingDao().getAll().stream()
                .anyMatch(row -> url.equals(row.getUrl()) && row.getStatus() == 4)));
        // Built after the failure is stored, so the page lists the failed parse row.
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        // Taken before the tap, so only a request caused by the retry raises the count.
        int visits = privateVisits.get();
        row(page, ParserManager.INSTANCE.getEntitiesByUrlMap().get(url)).findViewById(R.id.retry).performClick();
        assertTrue(AppHost.waitFor(() -> privateVisits.get() > visits));
    }

    @Test
    public void aPrivatePostAsksForLoginAndIsParsedAgainAfterIt() {
        // Built before the share, because the login prompt is looked for in this page's fragment
        // manager.
        DownLoadActivity page = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        share("https://www.instagram.com/p/Cprivate/");
        // The prompt appears only after the private page fails to parse, so it is polled for by
        // its tag.
        assertTrue(AppHost.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("IGNeedLoginDialogFragment") != null));
        DialogFragment prompt = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("IGNeedLoginDialogFragment");
        prompt.getDialog().findViewById(R.id.go_to_website).performClick();
        // Lets the dialog tagged login be added before it is looked up.
        AppHost.idle(Duration.ofMillis(300));
        DialogFragment login = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("login");
        WebView site = login.getDialog().findViewById(R.id.webview);
        // Taken before the login finishes, so only the parse started after it counts.
        int visits = privateVisits.get();
        // The site's login ends on its home page.
        shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, "https://www.instagram.com/");
        // Passes only when the post was requested again and the login dialog was dismissed, at
        // which point getDialog gives null.
        assertTrue(AppHost.waitFor(() -> privateVisits.get() > visits && login.getDialog() == null));
    }
}
