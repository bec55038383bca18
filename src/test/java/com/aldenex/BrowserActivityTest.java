/*
 * Drives the browser activity under Robolectric through AppHost and checks what the tab window and
 * its views report after each user step: typed addresses, back, new tabs, closing the last tab,
 * the tab switcher, the bottom bar and the title bar's home action. Each test starts a fresh
 * browser with AppHost.startBrowser and reads tab state from AppHost.tabs(), so the assertions
 * rely on the BrowserWindow's current URL and tab count rather than on rendered pages. Steps that
 * post work to the main looper are followed by AppHost.idle before their results are checked. The
 * switcher and card helpers open the tab switcher from the bottom bar and climb from a card's
 * title text to the card itself.
 */
package com.aldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.BrowserWindow;
import com.lantanix.overview.views.Overview;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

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
        // Typing a second address navigates the same tab rather than opening another, so the count
        // stays at 1.
        assertEquals(1, tabs.getTabCount());
        AppHost.back(browser);
        // Back walks this tab's own history from b to a.
        assertEquals("http://example.org/a", tabs.getCurrentUrl());
    }

    @Test
    public void aNewTabIsCountedAndBackWithoutHistoryShowsHome() {
        BrowserActivity browser = AppHost.startBrowser();
        BrowserWindow tabs = AppHost.tabs();
        AppHost.type(browser, "https://example.org/a");
        // The tab is opened directly on the window rather than from the UI, and a zero-length idle
        // runs whatever that posted before the count is read.
        tabs.openNewTab("https://example.org/b", true, false, 0);
        AppHost.idle(java.time.Duration.ZERO);
        assertEquals(2, tabs.getTabCount());
        assertEquals("https://example.org/b", tabs.getCurrentUrl());
        AppHost.back(browser);
        // The new tab has no history of its own, so back lands on the bundled home page asset
        // instead of switching to the first tab.
        assertEquals("file:///android_asset/host.html", tabs.getCurrentUrl());
    }

    @Test
    public void closingTheLastTabClosesTheBrowser() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.tabs().closeCurrentTab();
        // With the only tab closed there is nothing left to show, and the activity is expected to
        // be finishing.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aTabPickedInTheSwitcherComesToTheFrontAndANewTabTakesTheNextUrl() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        // The switcher is opened first so that its add button can be found by id and clicked.
        switcher(browser);
        browser.findViewById(R.id.iv_tab_add).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        AppHost.type(browser, "https://example.org/b");
        assertEquals(2, AppHost.tabs().getTabCount());
        assertEquals("https://example.org/b", AppHost.tabs().getCurrentUrl());
        // Reopening the switcher and clicking the first page's card should bring that tab forward
        // again.
        card(switcher(browser), "https://example.org/a").performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals("https://example.org/a", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aClosedCardLowersTheBottomBarsTabCount() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        AppHost.tabs().openNewTab("https://example.org/b", true, false, 0);
        AppHost.idle(Duration.ofSeconds(1));
        // Child 4 of the bottom bar is the same item the switcher helper clicks, and its text is
        // expected to show the tab count.
        View tabsItem = ((ViewGroup) browser.findViewById(R.id.bottom_nav_bar_container)).getChildAt(4);
        assertTrue(AppHost.find(tabsItem, "2") != null);
        card(switcher(browser), "https://example.org/b").findViewById(R.id.btn_close).performClick();
        // The close gets two seconds of looper time before the count and the label are checked.
        AppHost.idle(Duration.ofSeconds(2));
        assertEquals(1, AppHost.tabs().getTabCount());
        assertTrue(AppHost.find(tabsItem, "1") != null);
    }

    @Test
    public void theBottomBarReloadsALoadedPage() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        AppHost.idle(Duration.ofSeconds(1));
        ((ViewGroup) browser.findViewById(R.id.bottom_nav_bar_container)).getChildAt(1).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // Child 1 of the bottom bar is expected to reload the page, and the shadow WebView counts
        // reload calls: exactly one.
        assertEquals(1, org.robolectric.Shadows.shadowOf(AppHost.tabs().getWebView()).getReloadInvocations());
    }

    @Test
    public void theTitleBarsHomeActionShowsAndGoesHome() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        android.widget.ImageView home = browser.findViewById(R.id.home_action);
        // Once a page is loaded, the home action is expected to carry an icon.
        assertTrue(home.getDrawable() != null);
        home.performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals("file:///android_asset/host.html", AppHost.tabs().getCurrentUrl());
    }

    /** The tab switcher, opened from the bottom bar: its cards. */
    static Overview switcher(BrowserActivity browser) {
        ((ViewGroup) browser.findViewById(R.id.bottom_nav_bar_container)).getChildAt(4).performClick();
        // One second of idle lets the switcher come up before its Overview is looked up by id.
        AppHost.idle(Duration.ofSeconds(1));
        return browser.findViewById(R.id.over_view);
    }

    /** The tab view on the card whose title shows url. */
    static View card(Overview cards, String url) {
        View title = AppHost.find(cards, url);
        // AppHost.find returns the view that shows the text, and the loop climbs until the current
        // view's grandparent is the Overview, so the result sits two levels below cards; if no
        // view shows url, title is null and the loop throws.
        while (title.getParent().getParent() != cards) {
            title = (View) title.getParent();
        }
        return title;
    }
}
