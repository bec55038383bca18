/*
 * Covers three non-download paths. Clicking the floating download button on a page should add a
 * fragment tagged "ResourceNotFoundFragment". A URL whose hash is added to
 * AppUtils.getTrackedNames should make the tab's WebViewClient take over its loading and show
 * "SiteNotSupportedFragment". Text sent from FeedBackActivity should appear as the "content" field
 * of the newest document in the Firestore collection named after ResourceConfig.resourceVersion.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.activity.FeedBackActivity;
import com.drasavik.lib_base.utils.AppUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Where the app helps instead of downloading: the tutorial when a page offers nothing, the
 * not-supported sheet for a blocked site, and feedback sent to the document store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class HelpScreensTest {

    @Test
    public void aPageWithNothingFoundOffersTheTutorial() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://nothing.example/");
        AppHost.tabs().getActiveTab().getContentView().findViewById(R.id.float_resource_download).performClick();
        // The idle step runs before the lookup, so a fragment added asynchronously after the click
        // can be found.
        AppHost.idle(Duration.ofMillis(300));
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("ResourceNotFoundFragment"));
    }

    @Test
    public void aBlockedSiteShowsTheNotSupportedSheet() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        // A site on the remote list of blocked sites, as the app stores it.
        String blocked = "https://blocked.example/video/1";
        // The set holds hashes, not URLs, so the same string has to be hashed with UrlHashUtil. It
        // is added before the navigation is attempted.
        AppUtils.getTrackedNames().add(UrlHashUtil.hash(blocked));
        WebView page = AppHost.tabs().getWebView();
        // true means the client took over this navigation instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, blocked));
        AppHost.idle(Duration.ofMillis(300));
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag("SiteNotSupportedFragment"));
    }

    @Test
    public void feedbackIsStoredInTheDocumentStore() throws Exception {
        AppHost.start();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback)).setText("Downloads are slow on my phone");
        feedback.findViewById(R.id.feedback_send).performClick();
        // The result of waitFor is ignored here; the last assertion checks isFinishing itself.
        AppHost.waitFor(feedback::isFinishing);
        // The collection name depends on resourceVersion, so it is built the same way as the
        // stored name.
        String collection = ResourceConfig.resourceVersion + "_FeedBacks";
        List<DocumentSnapshot> stored = FirebaseFirestore.getInstance().collection(collection).get().getResult().getDocuments();
        // Reads the last of the returned documents, so feedback already in the collection does not
        // break the check.
        assertEquals("Downloads are slow on my phone", stored.get(stored.size() - 1).getData().get("content"));
        assertTrue(feedback.isFinishing());
    }
}
