/*
 * Robolectric tests that drive the browser's home page through AppHost. Each test starts a
 * BrowserActivity and taps views by label or id. It lets queued work run with AppHost.idle or
 * AppHost.waitFor. It then checks the current tab's URL, the next started activity, the latest
 * dialog or a value in SettingsManager. The tap helper reaches grid items by their visible text.
 * Menu items are taken from AppHost.menu, and the screen each one opens is read off the
 * application's shadow, which hands back started intents one at a time in order, so reads must
 * follow clicks in the same order.
 */
package com.aldenex.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldenex.AppHost;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.js.AddLinkWebBridge;
import com.aldenex.setting.BrowsingTracesSettingsActivity;
import com.aldenex.setting.SettingsActivity;
import com.app.core.SettingsManager;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The browser's home page: the nav-site grid and its quick links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class HomePageTest {

    @Test
    public void aTappedSiteLoadsInTheTab() {
        BrowserActivity browser = AppHost.startBrowser();
        // The label must be in the grid before tap can click it, and the tab's URL must then match
        // exactly, trailing slash included.
        tap(browser, "Twitter");
        assertEquals("https://www.twitter.com/", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void anAddedQuickLinkShowsInTheGrid() {
        BrowserActivity browser = AppHost.startBrowser();
        // Add shows a dialog with title and URL fields, and the latest dialog is that one.
        tap(browser, "Add");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.title)).setText("News");
        ((TextView) dialog.findViewById(R.id.url)).setText("news.example.org");
        dialog.findViewById(R.id.confirm).performClick();
        // The new item shows up after the confirm, so the test waits for its label before tapping
        // it.
        assertTrue(AppHost.waitFor(() -> AppHost.find(browser.getWindow().getDecorView(), "News") != null));
        tap(browser, "News");
        assertEquals("http://news.example.org", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aQuickLinkIsAddedOnce() {
        BrowserActivity browser = AppHost.startBrowser();
        // The first add of a link succeeds, with no icon given.
        assertTrue(AddLinkWebBridge.addBean(browser, "News", "http://news.example.org", null, 0));
        // The link is what makes a duplicate: the title differs but the URL is the same, so this
        // add is refused and returns false.
        assertFalse(AddLinkWebBridge.addBean(browser, "News again", "http://news.example.org", null, 0));
    }

    @Test
    public void aQuickLinkReadBackFromAParcelKeepsItsFields() {
        CommendSiteBean site = new CommendSiteBean();
        site.setTitle("News");
        site.setLink("http://news.example.org");
        site.setSiteId("7");
        site.setIcon("news.png");
        // Writing leaves the parcel's position at the end of the written data.
        Parcel parcel = Parcel.obtain();
        site.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed, or createFromParcel would start reading after the fields just
        // written.
        parcel.setDataPosition(0);
        CommendSiteBean read = CommendSiteBean.CREATOR.createFromParcel(parcel);
        // The fields are compared through their toString output, so a printed field that the
        // parcel loses or swaps shows up as a mismatch.
        assertEquals(site.toString(), read.toString());
    }

    @Test
    public void eachMenuItemReachesItsScreenAndNightModeToggles() {
        BrowserActivity browser = AppHost.startBrowser();
        // Each row pairs a menu view id with the activity class its click must start, and the rows
        // are checked in this order.
        Object[][] items = {
                {R.id.menu_collection_history, HistoryAndFavoriteActivity.class},
                {R.id.menu_clean_trace, HistoryAndFavoriteActivity.class},
                {R.id.menu_setting_layout, SettingsActivity.class},
                {R.id.menu_download_manage_layout, DownLoadActivity.class},
                {R.id.menu_no_trace_mode, BrowsingTracesSettingsActivity.class},
        };
        for (Object[] item : items) {
            AppHost.menu(browser).findViewById((Integer) item[0]).performClick();
            AppHost.idle(Duration.ofSeconds(1));
            // getNextStartedActivity takes the oldest started intent not yet read, so each click's
            // intent is read right after that click.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
        // A page is loaded first so the tab's WebView has a page for the night style script to run
        // in.
        AppHost.type(browser, "https://example.org/");
        // The mode is read before the click so the test holds for either starting state: if night
        // was on, the script must call removeNightMode(), otherwise applyNightMode().
        boolean night = SettingsManager.getInstance().isNightMode();
        AppHost.menu(browser).findViewById(R.id.menu_night_mode).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals(!night, SettingsManager.getInstance().isNightMode());
        // The page gets the night style script and is switched to it.
        String js = shadowOf(AppHost.tabs().getWebView()).getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.contains(night ? "removeNightMode()" : "applyNightMode()"));
    }

    @Test
    public void theBottomBarGoesBackToDownloadsAndToTheTabs() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        // Two pages are visited so the back item has somewhere to go: from b it returns to a.
        AppHost.type(browser, "https://example.org/b");
        ViewGroup bar = browser.findViewById(R.id.bottom_nav_bar_container);
        // Children of the bar are taken by position, with 0 as back, 3 as downloads and 4 as the
        // tab switcher, so reordering the bar changes what these clicks reach.
        bar.getChildAt(0).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals("https://example.org/a", AppHost.tabs().getCurrentUrl());
        bar.getChildAt(3).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals(DownLoadActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        bar.getChildAt(4).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // The tab switcher opens in the same activity, so it is checked by its container being
        // shown.
        assertTrue(browser.findViewById(R.id.multi_tabs_container).isShown());
    }

    @Test
    public void theNoImageItemTurnsTheModeOffAgain() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.menu(browser).findViewById(R.id.menu_no_image_mode).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // Turning the mode on shows a dialog, and its never button is what leaves the mode on.
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        assertTrue(SettingsManager.isNoImageMode());
        // The second click turns the mode off with no dialog to answer.
        AppHost.menu(browser).findViewById(R.id.menu_no_image_mode).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertFalse(SettingsManager.isNoImageMode());
    }

    @Test
    public void theMenusLookFollowsNightModeNotFullScreen() {
        BrowserActivity browser = AppHost.startBrowser();
        // Full screen is switched on first, and the no-trace view must not be selected because of
        // it.
        AppHost.menu(browser).findViewById(R.id.menu_full_screen_mode).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertTrue(SettingsManager.getInstance().isFullScreen());
        View menu = AppHost.menu(browser);
        // The same view object is held across the night mode click, so the last assertion sees
        // this view's selected state change.
        View noTrace = menu.findViewById(R.id.menu_no_trace_mode);
        assertFalse(noTrace.isSelected());
        menu.findViewById(R.id.menu_night_mode).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        assertTrue(noTrace.isSelected());
    }

    @Test
    public void sharingTheHomePageSharesTheAppsWords() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.menu(browser).findViewById(R.id.menu_share).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // share_more starts a chooser, and the send intent is nested in the chooser's
        // EXTRA_INTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_more).performClick();
        Intent send = shadowOf(browser.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start of the shared text is checked against the app's share_home string.
        assertTrue(text, text.startsWith(browser.getString(R.string.share_home)));
    }

    /** A grid item tapped by its label. */
    static void tap(BrowserActivity browser, String label) {
        // The grid fills from its data in the background.
        AppHost.waitFor(() -> AppHost.find(browser.getWindow().getDecorView(), label) != null);
        // The view is looked up again because waitFor only reports whether the condition held.
        View text = AppHost.find(browser.getWindow().getDecorView(), label);
        assertNotNull(label, text);
        ((View) text.getParent().getParent()).performClick();
        // Idling lets the work posted by the click, such as loading the link, run before the
        // caller asserts.
        AppHost.idle(Duration.ofSeconds(1));
    }
}
