package com.aldenex.deeplink;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import com.aldenex.AppHost;
import com.aldenex.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Other apps open pages in the browser: universal:// links, VIEW and search intents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Engine.class)
public class DeepLinkTest {

    @Test
    public void aViewIntentOpensItsPage() {
        BrowserActivity browser = AppHost.startBrowser();
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/shared")));
        AppHost.follow(browser);
        assertEquals("https://example.org/shared", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aUniversalLinkOpensTheUrlItCarries() {
        BrowserActivity browser = AppHost.startBrowser();
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("universal://openurl?url=https%3A%2F%2Fexample.org%2Fdeep")));
        AppHost.follow(browser);
        assertEquals("https://example.org/deep", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aLivePageLinkOpensItsUrlOnce() {
        BrowserActivity browser = AppHost.startBrowser();
        send(new Intent(Intent.ACTION_VIEW, Uri.parse("universal://open/livepage?url=https%3A%2F%2Fexample.org%2Flive")));
        AppHost.follow(browser);
        assertEquals("https://example.org/live", AppHost.tabs().getCurrentUrl());
    }

    @Test
    public void aSearchIntentSearchesWithTheEngine() {
        BrowserActivity browser = AppHost.startBrowser();
        send(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cute cats"));
        AppHost.follow(browser);
        // The space in the query is expected to become "+" in the search URL, so "cute cats" ends
        // up as q=cute+cats.
        assertEquals("http://www.google.com/search?q=cute+cats", AppHost.tabs().getCurrentUrl());
    }

    /** An intent another app sends; the system picks the activity from the manifest. */
    private static void send(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the application used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
    }
}
