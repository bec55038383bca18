package com.app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ad requests of a page refused by the tab's WebView client, by the bundled rule lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class AdBlockTest {

    @Test
    public void anAdRequestIsRefusedAndAnotherPasses() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://news.example.com/");
        WebView page = AppHost.tabs().getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The rule lists load in the background shortly after the browser starts.
        assertTrue(AppHost.waitFor(() -> AdBlockEngine.getInstance().shouldBlock(
                "https://ads.example.com/" + System.nanoTime(), "https://news.example.com/")));
        assertNotNull(client.shouldInterceptRequest(page, "https://ads.example.com/banner.js"));
        assertNull(client.shouldInterceptRequest(page, "https://news.example.com/story.js"));
    }

    @Test
    public void theRuleKindsDecideByHostPathPageAndWhiteSite() {
        AppHost.startBrowser();
        AdBlockEngine engine = AdBlockEngine.getInstance();
        assertTrue(AppHost.waitFor(() -> engine.shouldBlock("https://ads.example.com/" + System.nanoTime(), "https://a.example/")));
        // A path pattern, wherever it is served from.
        assertTrue(engine.shouldBlock("https://cdn.example.net/ad_banner/1.png", "https://a.example/"));
        // Third-party only: blocked on another site's page, not on the ad server's own.
        assertTrue(engine.shouldBlock("https://adserver.example.net/x.js", "https://a.example/"));
        assertFalse(engine.shouldBlock("https://adserver.example.net/y.js", "https://adserver.example.net/"));
        // Spared on the host its rule excepts.
        assertTrue(engine.shouldBlock("https://b.example/sponsor-slot.js", "https://a.example/"));
        assertFalse(engine.shouldBlock("https://c.example/sponsor-slot.js", "https://example.org/"));
        // A white site is not filtered at all.
        assertTrue(engine.isWhitelisted("https://example.net/page"));
        assertFalse(engine.isWhitelisted("https://a.example/"));
    }
}
