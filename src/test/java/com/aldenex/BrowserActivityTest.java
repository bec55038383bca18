package com.aldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.core.BrowserWindow;
import com.drasavik.instagram.video.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Browsing in tabs, from the launcher: the address bar, back, new tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class BrowserActivityTest {

    @Test
    public void typedUrlsLoadInTheTabAndBackReturns() {
        BrowserActivity browser = AppHost.startBrowser();
        BrowserWindow tabs = AppHost.tabs();
        AppHost.type(browser, "example.org/a");
        assertEquals("http://example.org/a", tabs.getCurrentUrl());
        assertEquals("http://example.org/a", ((TextView) browser.findViewById(R.id.urlbar_urltext)).getText().toString());
        AppHost.type(browser, "https://example.org/b");
        assertEquals(1, tabs.getTabCount());
        AppHost.back(browser);
        assertEquals("http://example.org/a", tabs.getCurrentUrl());
    }

    @Test
    public void aNewTabIsCountedAndBackWithoutHistoryShowsHome() {
        BrowserActivity browser = AppHost.startBrowser();
        BrowserWindow tabs = AppHost.tabs();
        AppHost.type(browser, "https://example.org/a");
        tabs.openNewTab("https://example.org/b", true, false, 0);
        AppHost.idle(java.time.Duration.ZERO);
        assertEquals(2, tabs.getTabCount());
        assertEquals("https://example.org/b", tabs.getCurrentUrl());
        AppHost.back(browser);
        assertEquals("file:///android_asset/host.html", tabs.getCurrentUrl());
    }

    @Test
    public void closingTheLastTabClosesTheBrowser() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.tabs().closeCurrentTab();
        assertTrue(browser.isFinishing());
    }
}
