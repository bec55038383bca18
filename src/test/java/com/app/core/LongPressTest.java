/*
 * Exercises a page's long-press menu, tab closing and sharing on BrowserActivity. menuItem fakes
 * the WebView's hit-test result, calls onCreateContextMenu directly, takes the latest PopupWindow
 * and clicks one item by id. The first test uses it to copy a link, checking the clipboard, then
 * to open the link in a new tab, checking for two tabs and the new URL. The others close the
 * current one of two tabs, and open the share dialog to find the ACTION_SEND wrapped in the
 * chooser.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The long-press menu of a page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class LongPressTest {

    @Test
    public void aLongPressedLinkOpensInANewTabAndIsCopied() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/");
        // Both menu items use the same hit-test URL, so the clipboard text and the new tab's URL
        // are compared with one string.
        menuItem(browser, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/next", R.id.button_copylink);
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/next", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menuItem(browser, WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/next", R.id.button_openwin);
        // Two tabs means the original plus the new one, and the current URL shows the new tab
        // became active.
        assertEquals(2, AppHost.tabs().getTabCount());
        assertEquals("https://example.org/next", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void closingTheCurrentTabSelectsItsNeighbour() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        // The test relies on this tab becoming current, because closing the current tab must leave
        // the one showing /a.
        AppHost.tabs().openNewTab("https://example.org/b", true, false, 0);
        AppHost.idle(Duration.ofSeconds(1));
        AppHost.tabs().closeCurrentTab();
        // Lets the close finish before the tab count and current URL are read.
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals(1, AppHost.tabs().getTabCount());
        assertEquals("https://example.org/a", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void sharingThePageSendsItsUrl() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        AppHost.menu(browser).findViewById(R.id.menu_share).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_more).performClick();
        // The started activity is the chooser, and the real send intent travels inside its
        // EXTRA_INTENT.
        android.content.Intent chooser = shadowOf(browser.getApplication()).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        // Only the ending is checked, since the shared text may hold more before the URL.
        assertEquals(true, send.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("https://example.org/a"));
    }

    /** A long press on what the page has at the pressed point, then an item of the menu. */
    static void menuItem(BrowserActivity browser, int type, String extra, int item) {
        WebView page = AppHost.tabs().getWebView();
        // The hit-test result decides what the menu acts on, so it must be set before the menu is
        // created.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // What the window does on a long press of a view registered for a context menu, which
        // Robolectric's window leaves undone.
        browser.onCreateContextMenu(null, page, null);
        AppHost.idle(Duration.ZERO);
        // The menu appears as a PopupWindow, and the most recent one is taken.
        PopupWindow menu = shadowOf(browser.getApplication()).getLatestPopupWindow();
        View button = menu.getContentView().findViewById(item);
        button.performClick();
        // Gives the clicked item's action time to run before the caller asserts on it.
        AppHost.idle(Duration.ofSeconds(1));
    }
}
