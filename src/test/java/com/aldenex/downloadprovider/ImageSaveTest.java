/*
 * Runs a local HTTP server on the loopback address and drives the browser's long-press image menu
 * against the images it serves. The save test follows one download from start to finish.
 * Robolectric only records service starts, so the test builds DownloadService and binds it itself,
 * then waits for the download status. It compares the saved bytes, looks up the notification by
 * the record's id, and uses the download list's row menus to rename, open the folder and delete.
 * The view test opens the image viewer from its recorded intent, and the paused-row test seeds a
 * record and checks that a tap sends the resume action.
 */
package com.aldenex.downloadprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.download.ui.DownLoadDirManagerActivity;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.downloadprovider.downloads.DownloadService;
import com.aldenex.downloadprovider.downloads.Downloads;
import com.app.core.DownloadsRepository;
import com.drasavik.instagram.video.downloader.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import com.aldenex.PhotoViewPagerActivity;
import uk.co.senab.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * An image saved from the long-press menu, through the browser's own downloader, which posts a
 * notification when it is done; then listed on the download page, renamed and deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class ImageSaveTest {
    /**
     * The content does not need to be a real image, because it is only compared byte for byte
     * after it is saved.
     */
    private static final byte[] IMAGE = "not really a jpeg, but served as one".getBytes();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, read back later with getAddress().getPort(),
        // and a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppHost.serve(server, "/img/cat.jpg", "image/jpeg", IMAGE);
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void aSavedImageIsDownloadedListedRenamedAndDeleted() throws Exception {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        // The URL points at the chosen port on localhost over plain http.
        String url = "http://localhost:" + server.getAddress().getPort() + "/img/cat.jpg";
        imageMenuItem(browser, url, R.id.button_saveimage);
        AppHost.idle(Duration.ofSeconds(1));
        // The system starts the download service the app asked for; the list binds to it.
        for (Intent started; (started = shadowOf(browser.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
                shadowOf(browser.getApplication()).setComponentNameAndServiceForBindService(
                        started.getComponent(), service.onBind(started));
            }
        }
        // 200: the download record's success status.
        assertTrue(AppHost.waitFor(() -> DownloadHelpers.getDownloadStatus(url) == 200));
        // A short idle lets main-thread work posted after the status change finish before the
        // record is read.
        AppHost.idle(Duration.ofMillis(100));
        // The saved download is the repository's first record, and its _data field holds the path
        // of the file on disk.
        File saved = new File(DownloadsRepository.getInstance().getAll().get(0)._data);
        assertArrayEquals(IMAGE, Files.readAllBytes(saved.toPath()));
        int id = DownloadsRepository.getInstance().getAll().get(0)._id.intValue();
        // The notification is expected to be posted under the download record's id.
        assertNotNull(shadowOf(browser.getSystemService(NotificationManager.class)).getNotification(id));

        DownLoadActivity list = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        AppHost.idle(Duration.ofMillis(100));
        // The row is found by the saved file's name and renamed through its long-press menu.
        rowAction(list, saved.getName(), "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_down_filename_edv)).setText("kitten.jpg");
        rename.findViewById(R.id.confirm).performClick();
        File renamed = new File(saved.getParentFile(), "kitten.jpg");
        assertTrue(renamed.exists());
        // The file is renamed in place: the new name exists in the same folder and the old one is
        // gone.
        assertFalse(saved.exists());

        // Its folder opens in the folder manager, which lists it.
        AppHost.idle(Duration.ofMillis(300));
        // After the rename the row shows the new name, so it is looked up as "kitten.jpg".
        rowAction(list, "kitten.jpg", "Open folder");
        Intent folder = shadowOf(list.getApplication()).getNextStartedActivity();
        // The folder manager is built from the intent the "Open folder" action recorded.
        DownLoadDirManagerActivity manager = Robolectric.buildActivity(DownLoadDirManagerActivity.class, folder).setup().get();
        assertNotNull(AppHost.find(manager.getWindow().getDecorView(), "kitten.jpg"));

        AppHost.idle(Duration.ofMillis(300));
        rowAction(list, "kitten.jpg", "Delete");
        Dialog delete = ShadowDialog.getLatestDialog();
        ((CheckBox) delete.findViewById(R.id.deleteFileCheckBox)).setChecked(true);
        // The checkbox is ticked first so that the file on disk is deleted along with the list
        // entry.
        delete.findViewById(R.id.confirm).performClick();
        AppHost.idle(Duration.ofMillis(100));
        assertFalse(renamed.exists());
        // The row is expected to disappear from the list once the delete has run.
        assertNull(AppHost.find(list.getWindow().getDecorView(), "kitten.jpg"));
    }

    @Test
    public void aViewedImageShowsInTheViewer() throws Exception {
        // A real PNG from the app's own resources is served here so the viewer has an image it can
        // decode.
        AppHost.serve(server, "/img/dot.png", "image/png",
                Files.readAllBytes(new File("src/main/res/drawable-xxhdpi/home_tab_icon_home_normal.png").toPath()));
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        imageMenuItem(browser, "http://localhost:" + server.getAddress().getPort() + "/img/dot.png", R.id.button_viewimage);
        PhotoViewPagerActivity viewer = Robolectric.buildActivity(PhotoViewPagerActivity.class,
                shadowOf(browser.getApplication()).getNextStartedActivity()).setup().get();
        // The image loads asynchronously, so the wait polls until a PhotoView exists and holds a
        // drawable.
        assertTrue(AppHost.waitFor(() -> AppHost.find(viewer.getWindow().getDecorView(), PhotoView.class) != null
                && AppHost.find(viewer.getWindow().getDecorView(), PhotoView.class).getDrawable() != null));
    }

    @Test
    public void aTapOnAPausedRowResumesTheDownloadInsteadOfRestartingIt() {
        Application app = AppHost.start();
        // 193: paused by the user, with part of the file already fetched.
        Downloads paused = new Downloads();
        paused.uri = "http://localhost:1/big.zip";
        paused.title = "big.zip";
        paused.status = 193;
        paused.control = 1;
        // 400 of 1000 bytes are recorded as already fetched, so a resume has data to continue
        // from.
        paused.current_bytes = 400;
        paused.total_bytes = 1000;
        DownloadsRepository.getInstance().saveDownload(paused);
        Intent bind = new Intent(app, DownloadService.class);
        // The service is created but not started, and bound so that the list screen can reach it.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        DownLoadActivity list = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        AppHost.idle(Duration.ofMillis(300));
        // The empty loop drains every service start recorded during setup, so the next one read is
        // the one the tap sends.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        row(list, "big.zip").performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        // A default of -1 makes the check fail if the action extra is missing.
        assertEquals(DownloadService.ACTION_RESUME_MANAGER, sent.getIntExtra("action", -1));
    }

    /** A long press on the page's image at url, then an item of the menu. */
    private static void imageMenuItem(BrowserActivity browser, String url, int item) {
        WebView page = AppHost.tabs().getWebView();
        // The shadow makes the WebView report an image at url as its hit-test result, which the
        // context menu handler reads.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // The handler is called directly with a null menu and menu info, and the item is then
        // taken from the latest popup window rather than from a context menu.
        browser.onCreateContextMenu(null, page, null);
        AppHost.idle(Duration.ZERO);
        shadowOf(browser.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Long-presses the list row showing title and picks an action from its menu. */
    private static void rowAction(DownLoadActivity list, String title, String action) {
        row(list, title).performLongClick();
        PopupWindow menu = shadowOf(list.getApplication()).getLatestPopupWindow();
        AppHost.find(menu.getContentView(), action).performClick();
    }

    /** The list row showing title. */
    private static View row(DownLoadActivity list, String title) {
        View row = AppHost.find(list.getWindow().getDecorView(), title);
        // The loop climbs from the text view until its parent is the RecyclerView, so the result
        // is the row itself; if no view shows title, row is null and the loop throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
