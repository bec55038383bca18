/*
 * Exercises bookmarks and history through the browser's popup menu and the
 * HistoryAndFavoriteActivity screen. Bookmarks are added with the add-collection menu item and the
 * add_select_url button of the dialog that follows. The screen is built by Robolectric from the
 * intent the browser started, because Robolectric only records activity starts. Lists fill
 * asynchronously, so checks poll with AppHost.waitFor. The helpers menu, open and bookmarks wrap
 * the menu tap, the screen launch and the wait for a two-row bookmark list.
 */
package com.aldenex.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.app.core.BookmarkAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.drasavik.instagram.video.downloader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Bookmarks added from the menu, and the history, on the bookmarks and history screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class BookmarksTest {

    @Test
    public void aBookmarkedPageIsListedAndOpensAgain() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        // The same page is bookmarked twice so the count below can show that a duplicate is not
        // listed twice.
        for (int i = 0; i < 2; i++) {
            menu(browser, R.id.menu_add_collection);
            ShadowDialog.getLatestDialog().findViewById(R.id.add_select_url).performClick();
            AppHost.idle(Duration.ofSeconds(1));
        }
        AppHost.type(browser, "https://example.org/b");

        HistoryAndFavoriteActivity list = open(browser);
        ListView bookmarks = list.findViewById(R.id.bookmark_listview);
        assertTrue(AppHost.waitFor(() -> AppHost.find(bookmarks, "https://example.org/a") != null));
        // Added twice, listed once.
        assertEquals(1, bookmarks.getAdapter().getCount() - bookmarks.getHeaderViewsCount());
        // Header views come before the data rows, so the first bookmark sits at the index equal to
        // the header count; that index serves both as the child index and as the adapter position.
        int row = bookmarks.getHeaderViewsCount();
        bookmarks.performItemClick(bookmarks.getChildAt(row), row, bookmarks.getItemIdAtPosition(row));
        // AppHost.follow runs after the row click, as in the other tests where a second screen
        // hands a page back to the browser, and only then is the tab's URL read.
        AppHost.follow(browser);
        assertEquals("https://example.org/a", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aVisitedPageIsInTheHistoryUntilCleared() {
        BrowserActivity browser = AppHost.startBrowser();
        AppHost.type(browser, "https://example.org/a");
        HistoryAndFavoriteActivity list = open(browser);
        View history = list.findViewById(R.id.history);
        assertTrue(AppHost.waitFor(() -> AppHost.find(history, "https://example.org/a") != null));

        // The tab labelled "History" is found by its text and tapped before the manage button is
        // used.
        AppHost.find(list.getWindow().getDecorView(), "History").performClick();
        AppHost.idle(Duration.ofSeconds(1));
        list.findViewById(R.id.activity_hf_manage).performClick();
        AppHost.idle(Duration.ofSeconds(1));
        // The manage button is expected to raise a confirmation dialog, and confirming it should
        // clear the history, which is then polled until the URL is gone.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.confirm).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.find(history, "https://example.org/a") == null));
    }

    @Test
    public void aDraggedBookmarkKeepsItsNewPlace() {
        BrowserActivity browser = AppHost.startBrowser();
        for (String page : new String[] {"https://example.org/a", "https://example.org/b"}) {
            AppHost.type(browser, page);
            menu(browser, R.id.menu_add_collection);
            ShadowDialog.getLatestDialog().findViewById(R.id.add_select_url).performClick();
            AppHost.idle(Duration.ofSeconds(1));
        }
        BookmarkAdapter list = bookmarks(open(browser));
        String first = list.getItem(0).getUrl();
        // What the list does when a row is dragged from the first place to the second.
        list.drop(0, 1);
        assertTrue(AppHost.waitFor(() -> first.equals(bookmarks(open(browser)).getItem(1).getUrl())));
    }

    /** The bookmarks listed on the screen, once both are loaded. */
    private static BookmarkAdapter bookmarks(HistoryAndFavoriteActivity screen) {
        DragSortListView view = screen.findViewById(R.id.bookmark_listview);
        // The DragSortListView wraps its adapter, and getInputAdapter returns the BookmarkAdapter
        // the test passed to it.
        BookmarkAdapter list = (BookmarkAdapter) view.getInputAdapter();
        // The count is fixed at 2 because the only caller adds exactly two bookmarks; if the list
        // never reaches 2, the assertion fails.
        assertTrue(AppHost.waitFor(() -> list.getCount() == 2));
        return list;
    }

    /** A popup-menu item tapped. */
    private static void menu(BrowserActivity browser, int item) {
        AppHost.menu(browser).findViewById(item).performClick();
        AppHost.idle(Duration.ofSeconds(1));
    }

    /** The bookmarks and history screen, opened from the menu. */
    private static HistoryAndFavoriteActivity open(BrowserActivity browser) {
        menu(browser, R.id.menu_collection_history);
        // The screen is built from the intent the menu tap recorded as started.
        return Robolectric.buildActivity(HistoryAndFavoriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }
}
